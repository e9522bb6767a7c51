package app.model

import com.google.gson.annotations.SerializedName

/**
 * Each property maps to the JSON key named in its SerializedName annotation. Type and Password may be absent
 * or null.
 */
data class StaffLoginData(
    @SerializedName("Id") var id: Int,
    @SerializedName("DisplayName") var displayName: String,
    @SerializedName("Type") var type: Int?,
    @SerializedName("Roles") var roles: List<RoleData>,
    @SerializedName("Password") var password: String?,
    @SerializedName("CurrentRoleId") var currentRoleId: Int,
    @SerializedName("Function") var function: String,
    @SerializedName("IsLogged") var isLogged: Boolean,
    @SerializedName("IsInvisible") var isInvisible: Boolean
)
