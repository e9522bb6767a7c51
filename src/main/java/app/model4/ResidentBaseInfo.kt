package app.model4

import app.model.PhoneNumberData
import tc.c_2

/**
 * Body of the resident base-info update; the JSON names are those of AdminResidentData.
 */
data class ResidentBaseInfo(
    @c_2("DisplayName") val name: String,
    @c_2("PictureId") val pictureId: Int,
    @c_2("FirstName") val firstName: String,
    @c_2("LastName") val lastName: String,
    @c_2("RoomNumber") val roomName: String,
    @c_2("PhoneNumbers") val phoneNumbers: List<PhoneNumberData?>,
    @c_2("MainPhoneNumber") val mainPhone: PhoneNumberData?,
    @c_2("RoomLocationId") val roomLocationId: Int,
)
