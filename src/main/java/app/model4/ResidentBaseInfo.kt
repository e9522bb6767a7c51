package app.model4

import app.model.PhoneNumberData
import com.google.gson.annotations.SerializedName

/**
 * Body of the resident base-info update; the JSON names are those of AdminResidentData.
 */
data class ResidentBaseInfo(
    @SerializedName("DisplayName") val name: String,
    @SerializedName("PictureId") val pictureId: Int,
    @SerializedName("FirstName") val firstName: String,
    @SerializedName("LastName") val lastName: String,
    @SerializedName("RoomNumber") val roomName: String,
    @SerializedName("PhoneNumbers") val phoneNumbers: List<PhoneNumberData?>,
    @SerializedName("MainPhoneNumber") val mainPhone: PhoneNumberData?,
    @SerializedName("RoomLocationId") val roomLocationId: Int,
)
