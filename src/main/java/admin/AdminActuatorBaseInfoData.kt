package admin

import app.model.PhoneNumberData
import com.google.gson.annotations.SerializedName

/**
 * Serialized names come from the SerializedName annotations. The Kotlin property names do not need to match
 * them.
 */
data class AdminActuatorBaseInfoData(
	@field:SerializedName("Id") val id: Int,
	@field:SerializedName("DisplayName") val displayName: String,
	@field:SerializedName("PictureId") val pictureId: Int,
	@field:SerializedName("Description") val description: String,
	@field:SerializedName("MainPhoneId") val mainPhoneId: Int,
	@field:SerializedName("PhoneNumbers") val phoneNumbers: List<PhoneNumberData> = emptyList(),
	@field:SerializedName("RoomNumber") val roomNumber: String,
	@field:SerializedName("RoomLocationId") val roomLocationId: Int?,
)
