package app.admin.visitor2

import app.model.PhoneNumberData
import com.google.gson.annotations.SerializedName

/**
 * Fields map to the serialized names given in each SerializedName annotation, so renaming a property leaves
 * the wire format unchanged.
 */
data class AdminVisitorBaseInfoData(
    @SerializedName("DisplayName")
    val name: String,
    @SerializedName("PictureId")
    val pictureId: Int,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("PhoneNumbers")
    val phoneNumbers: List<PhoneNumberData>,
    @SerializedName("MainPhoneNumber")
    val mainPhone: PhoneNumberData?,
)
