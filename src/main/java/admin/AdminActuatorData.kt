package admin

import app.model.AccessRightData
import app.model.LabelData
import app.model.PhoneNumberData
import app.model.TagData
import tc.c_2

/**
 * Actuator record with fields mapped through c_2. Nullable fields such as names, picture,
 * description, room number and main phone may be absent.
 */
data class AdminActuatorData (
	@field:c_2("Id") val id: Int,
	@field:c_2("Tags") val tags: List<TagData>,
	@field:c_2("AccessRights") val accessRights: List<AccessRightData>,
	@field:c_2("Archived") val archived: Int,
	@field:c_2("BaseLocationId") val baseLocationId: Int,
	@field:c_2("CurrentRoleId") val currentRoleId: Int,
	@field:c_2("DisplayName") val displayName: String,
	@field:c_2("FirstName") val firstName: String?,
	@field:c_2("GroupIds") val groupIds: List<Int>,
	@field:c_2("Labels") val labels: List<LabelData>,
	@field:c_2("LastName") val lastName: String?,
	@field:c_2("LocationId") val locationId: Int,
	@field:c_2("MainPhoneId") val mainPhoneId: Int,
	@field:c_2("MainTagId") val mainTagId: Int,
	@field:c_2("PhoneNumbers") val phoneNumbers: List<PhoneNumberData>,
	@field:c_2("PictureId") val pictureId: Int,
	@field:c_2("Picture") val pictureUrl: String?,
	@field:c_2("RealTimeLocation") val realTimeLocation: Boolean,
	@field:c_2("Status") val status: Int,
	@field:c_2("Type") val type: Int,
	@field:c_2("MainPhoneNumber") val mainPhoneNumber: PhoneNumberData?,
	@field:c_2("RoomLocationId") val roomLocationId: Int,
	@field:c_2("Description") val description: String?,
	@field:c_2("RoomNumber") val roomNumber: String?,
	@field:c_2("TagUsage") val tagUsage: Int
)
