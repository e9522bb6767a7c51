package admin

import app.model.PhoneNumberData
import tc.c_2

/**
 * Serialized names come from the c_2 annotations. The Kotlin property names do not need to match
 * them.
 */
data class AdminActuatorBaseInfoData(
	@field:c_2("Id") val id: Int,
	@field:c_2("DisplayName") val displayName: String,
	@field:c_2("PictureId") val pictureId: Int,
	@field:c_2("Description") val description: String,
	@field:c_2("MainPhoneId") val mainPhoneId: Int,
	@field:c_2("PhoneNumbers") val phoneNumbers: List<PhoneNumberData> = emptyList(),
	@field:c_2("RoomNumber") val roomNumber: String,
	@field:c_2("RoomLocationId") val roomLocationId: Int?,
)
