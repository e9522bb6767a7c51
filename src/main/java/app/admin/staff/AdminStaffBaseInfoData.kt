package app.admin.staff

import app.json.JsonFieldName
import app.model.PhoneNumberData

/**
 * The JsonFieldName values give the wire keys, which differ from property names, so renaming a
 * property keeps the format. mainPhone may be null.
 */
data class AdminStaffBaseInfoData(
    @JsonFieldName("DisplayName") val name: String,
    @JsonFieldName("PictureId") val pictureId: Int,
    @JsonFieldName("FirstName") val firstName: String,
    @JsonFieldName("LastName") val lastName: String,
    @JsonFieldName("Password") val password: String,
    @JsonFieldName("Function") val function: String,
    @JsonFieldName("Email") val email: String,
    @JsonFieldName("PhoneNumbers") val phoneNumbers: List<PhoneNumberData>,
    @JsonFieldName("MainPhoneNumber") val mainPhone: PhoneNumberData?,
)
