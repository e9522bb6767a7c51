package app.admin.staff

import com.google.gson.annotations.SerializedName
import app.model.PhoneNumberData

/**
 * The SerializedName values give the wire keys, which differ from property names, so renaming a
 * property keeps the format. mainPhone may be null.
 */
data class AdminStaffBaseInfoData(
    @SerializedName("DisplayName") val name: String,
    @SerializedName("PictureId") val pictureId: Int,
    @SerializedName("FirstName") val firstName: String,
    @SerializedName("LastName") val lastName: String,
    @SerializedName("Password") val password: String,
    @SerializedName("Function") val function: String,
    @SerializedName("Email") val email: String,
    @SerializedName("PhoneNumbers") val phoneNumbers: List<PhoneNumberData>,
    @SerializedName("MainPhoneNumber") val mainPhone: PhoneNumberData?,
)
