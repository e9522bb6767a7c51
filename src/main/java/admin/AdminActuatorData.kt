package admin

import app.model.AccessRightData
import app.model.LabelData
import app.model.PhoneNumberData
import app.model.TagData
import com.google.gson.annotations.SerializedName

/**
 * Actuator record with fields mapped through SerializedName. Nullable fields such as names, picture,
 * description, room number and main phone may be absent.
 */
data class AdminActuatorData (
	@field:SerializedName("Id") val id: Int,
	@field:SerializedName("Tags") val tags: List<TagData>,
	@field:SerializedName("AccessRights") val accessRights: List<AccessRightData>,
	@field:SerializedName("Archived") val archived: Int,
	@field:SerializedName("BaseLocationId") val baseLocationId: Int,
	@field:SerializedName("CurrentRoleId") val currentRoleId: Int,
	@field:SerializedName("DisplayName") val displayName: String,
	@field:SerializedName("FirstName") val firstName: String?,
	@field:SerializedName("GroupIds") val groupIds: List<Int>,
	@field:SerializedName("Labels") val labels: List<LabelData>,
	@field:SerializedName("LastName") val lastName: String?,
	@field:SerializedName("LocationId") val locationId: Int,
	@field:SerializedName("MainPhoneId") val mainPhoneId: Int,
	@field:SerializedName("MainTagId") val mainTagId: Int,
	@field:SerializedName("PhoneNumbers") val phoneNumbers: List<PhoneNumberData>,
	@field:SerializedName("PictureId") val pictureId: Int,
	@field:SerializedName("Picture") val pictureUrl: String?,
	@field:SerializedName("RealTimeLocation") val realTimeLocation: Boolean,
	@field:SerializedName("Status") val status: Int,
	@field:SerializedName("Type") val type: Int,
	@field:SerializedName("MainPhoneNumber") val mainPhoneNumber: PhoneNumberData?,
	@field:SerializedName("RoomLocationId") val roomLocationId: Int,
	@field:SerializedName("Description") val description: String?,
	@field:SerializedName("RoomNumber") val roomNumber: String?,
	@field:SerializedName("TagUsage") val tagUsage: Int
)
