package app.model

import tc.c_2

/**
 * Most fields are nullable so a login can omit any of them; roleId falls back to 0.
 */
data class LoginData(
    @c_2("DeviceId") val deviceId: String? = null,
    @c_2("GroupIds") val groupIds: List<Int>? = null,
    @c_2("RoleId") val roleId: Int = 0,
    @c_2("Password") val password: String? = null,
    @c_2("ClientId") val clientId: Int? = null,
    @c_2("ClientHash") val clientHash: String? = null
)
