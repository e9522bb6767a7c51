package admin.data

import tc.c_2

/**
 * Both fields default to empty strings so the class can be built without arguments.
 */
data class AdminStaffPasswordData(
    @c_2("Password") private val password: String = "",
    @c_2("OldPassword") private val oldPassword: String = ""
)
