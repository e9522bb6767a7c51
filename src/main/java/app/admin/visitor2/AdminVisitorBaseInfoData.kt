package app.admin.visitor2

import app.model.PhoneNumberData
import tc.c_2

/**
 * Fields map to the serialized names given in each c_2 annotation, so renaming a property leaves
 * the wire format unchanged.
 */
data class AdminVisitorBaseInfoData(
    @c_2("DisplayName")
    val name: String,
    @c_2("PictureId")
    val pictureId: Int,
    @c_2("FirstName")
    val firstName: String,
    @c_2("LastName")
    val lastName: String,
    @c_2("PhoneNumbers")
    val phoneNumbers: List<PhoneNumberData>,
    @c_2("MainPhoneNumber")
    val mainPhone: PhoneNumberData?,
)
