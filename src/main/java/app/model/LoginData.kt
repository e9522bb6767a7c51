/*
 * Gson model whose serialized keys are mapped by SerializedName; every field except roleId is
 * nullable and defaults to null.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * roleId falls back to 0 rather than null when its key is absent.
 */
data class LoginData(
    @SerializedName("DeviceId") val deviceId: String? = null,
    @SerializedName("GroupIds") val groupIds: List<Int>? = null,
    @SerializedName("RoleId") val roleId: Int = 0,
    @SerializedName("Password") val password: String? = null,
    @SerializedName("ClientId") val clientId: Int? = null,
    @SerializedName("ClientHash") val clientHash: String? = null
)
