package app.model

import tc.c_2

/**
 * Each property maps to the JSON key named in its c_2 annotation. Type and Password may be absent
 * or null.
 */
data class StaffLoginData(
    @c_2("Id") var id: Int,
    @c_2("DisplayName") var displayName: String,
    @c_2("Type") var type: Int?,
    @c_2("Roles") var roles: List<RoleData>,
    @c_2("Password") var password: String?,
    @c_2("CurrentRoleId") var currentRoleId: Int,
    @c_2("Function") var function: String,
    @c_2("IsLogged") var isLogged: Boolean,
    @c_2("IsInvisible") var isInvisible: Boolean
)
