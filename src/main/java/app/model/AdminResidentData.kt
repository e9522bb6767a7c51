/*
 * Holds one resident's record that Gson maps from JSON. It bundles names, room, boolean flags,
 * groups, phones, tags, smartwatches, access rights and picture fields. Several property names
 * differ from their keys, such as roomName for RoomNumber and serviceCall for IsServiceActivated,
 * so the @SerializedName values fix the JSON shape.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Each parameter has a default, so keys missing from the JSON keep it. Ids fall back to -1,
 * strings to empty, flags to false and most lists to empty. The exceptions are mainPhone and
 * accessRights, which default to null, and roomLocationId, which accepts null but defaults to -1.
 * Callers must therefore tell null apart from an empty list or -1.
 */
data class AdminResidentData(
    @SerializedName("Id")
    val id: Int = -1,
    @SerializedName("FirstName")
    val firstName: String = "",
    @SerializedName("LastName")
    val lastName: String = "",
    @SerializedName("DisplayName")
    val displayName: String = "",
    @SerializedName("RoomNumber")
    val roomName: String = "",
    @SerializedName("IsServiceActivated")
    val serviceCall: Boolean = false,
    @SerializedName("IsTamperActivated")
    val tamperAlarm: Boolean = false,
    @SerializedName("RestrictedEscort")
    val limitedEscort: Boolean = false,
    @SerializedName("RealTimeLocation")
    val realTimeLocalization: Boolean = false,
    @SerializedName("Groups")
    val groups: List<Group> = listOf(),
    @SerializedName("GroupIds")
    val groupIds: List<Int> = listOf(),
    @SerializedName("MainPhoneNumber")
    val mainPhone: PhoneNumberData? = null,
    @SerializedName("PhoneNumbers")
    val phoneNumbers: List<PhoneNumberData> = listOf(),
    @SerializedName("MainTagId")
    val mainTagId: Int = -1,
    @SerializedName("Tags")
    val tags: List<TagData> = listOf(),
    @SerializedName("Smartwatches")
    val smartwatches: List<Smartwatch> = listOf(),
    @SerializedName("AccessRights")
    val accessRights: List<AccessRightData>? = null,
    @SerializedName("PictureId")
    val pictureId: Int = -1,
    @SerializedName("Picture")
    val pictureUrl: String = "",
    @SerializedName("RoomLocationId")
    val roomLocationId: Int? = -1
)
