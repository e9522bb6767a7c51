package app.model

import tc.c_2

/**
 * Every field defaults to -1 or empty, so an entry missing a key still builds.
 */
data class AccessRightData(
    @c_2("EntityId") val id: Int = -1,
    @c_2("Right") val right: Int = -1,
    @c_2("Type") val type: Int = -1,
    @c_2("DisplayName") val name: String = "",
    @c_2("ListOrder") val listOrder: Int = -1
)
