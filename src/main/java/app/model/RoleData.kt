/*
 * Reads a role from JSON, with Id mapped to roleId and UseGroups mapped to isUseGroups, which is
 * false by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RoleData(
    @SerializedName("Id") val roleId: Int = -1,
    @SerializedName("DisplayName") val displayName: String = "",
    @SerializedName("UseGroups") val isUseGroups: Boolean = false,
    @SerializedName("Type") val type: Int = -1
)
