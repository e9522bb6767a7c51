/*
 * Converts access rights between a data form holding a numeric right code and a model form holding
 * a granted flag.
 */
package app.mapper

import app.model.AccessRightData
import app.model2.AccessRight

class AccessRightMapper {
    /**
     * The code depends on both type and flag: type 2302 with true gives 73, which isRightGranted
     * reads back as true; unlisted types give -1, which reads as false.
     */
    private fun toRightCode(type: Int, hasRight: Boolean): Int {
        return when (type) {
            2302 -> {
                if (hasRight) 73 else 70
            }
            2303 -> {
                if (hasRight) 3008 else 3007
            }
            else -> -1
        }
    }

    private fun isRightGranted(right: Int): Boolean {
        return right == 73 || right == 3008
    }

    fun toAccessRight(accessRightData: AccessRightData): AccessRight = AccessRight(
        accessRightData.id,
        accessRightData.name,
        accessRightData.type,
        isRightGranted(accessRightData.right),
        accessRightData.listOrder
    )

    fun toAccessRightData(accessRight: AccessRight): AccessRightData = AccessRightData(
        accessRight.id,
        toRightCode(accessRight.type, accessRight.hasRight),
        accessRight.type,
        accessRight.name,
        accessRight.listOrder
    )
}
