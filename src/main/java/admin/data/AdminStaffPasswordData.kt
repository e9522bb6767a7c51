/*
 * Gson maps the Password and OldPassword JSON keys here; both default to empty strings.
 */
package admin.data

import com.google.gson.annotations.SerializedName

data class AdminStaffPasswordData(
    @SerializedName("Password") private val password: String = "",
    @SerializedName("OldPassword") private val oldPassword: String = ""
)
