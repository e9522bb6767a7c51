/*
 * Converts RoleData to Role and back. toRole accepts null and then uses defaults: id 0, type code
 * 2902 (Owner), name "" and useGroups true. Names starting with "ROLE_" are looked up in local
 * storage by role id. The Role's last flag is always false here.
 */
package app.mapper

import app.model.RoleData
import app.model2.Role
import app.model2.RoleType
import app.repository2.LocalStorageRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RoleMapper : KoinComponent {

    private val roleNameResolver: LocalStorageRepository by inject()

    // Names starting with "ROLE_" are replaced by the locally stored value for the role id
    fun toRole(roleData: RoleData?) = Role(
        roleData?.roleId ?: 0,
        toRoleType(roleData?.type ?: 2902),
        (if ( roleData?.displayName?.startsWith("ROLE_") ?: false ) roleNameResolver.getLocalValue(roleData?.roleId ?: 0) else roleData?.displayName) ?: "",
        roleData?.isUseGroups ?: true,
        false
    )

    /**
     * The type is written back as role.type.typeId; the Role's last flag is not stored.
     */
    fun toRoleData(role: Role) = RoleData(
            role.roleId,
            role.displayName,
            role.useGroups,
            role.type.typeId
    )

    companion object {
        // Codes 2902, 2901 and 2905 map to Owner, Member and Guest; any other code yields Manager.
        fun toRoleType(roleTypeInt: Int): RoleType {
            return when(roleTypeInt) {
                2902 -> RoleType.Owner
                2901 -> RoleType.Member
                2905 -> RoleType.Guest
                else -> RoleType.Manager
            }
        }
    }
}
