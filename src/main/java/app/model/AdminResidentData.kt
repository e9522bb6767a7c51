package app.model

import tc.JsonFieldName

/**
 * Fields default to -1, false, an empty string or an empty list when absent. The Kotlin names
 * differ from the keys (roomName reads "RoomNumber", limitedEscort reads "RestrictedEscort").
 * accessRights defaults to null, not empty, so null and an empty list stay distinct.
 * roomLocationId may be null or -1.
 */
data class AdminResidentData(
    @JsonFieldName("Id")
    val id: Int = -1,
    @JsonFieldName("FirstName")
    val firstName: String = "",
    @JsonFieldName("LastName")
    val lastName: String = "",
    @JsonFieldName("DisplayName")
    val displayName: String = "",
    @JsonFieldName("RoomNumber")
    val roomName: String = "",
    @JsonFieldName("IsServiceActivated")
    val serviceCall: Boolean = false,
    @JsonFieldName("IsTamperActivated")
    val tamperAlarm: Boolean = false,
    @JsonFieldName("RestrictedEscort")
    val limitedEscort: Boolean = false,
    @JsonFieldName("RealTimeLocation")
    val realTimeLocalization: Boolean = false,
    @JsonFieldName("Groups")
    val groups: List<Group> = listOf(),
    @JsonFieldName("GroupIds")
    val groupIds: List<Int> = listOf(),
    @JsonFieldName("MainPhoneNumber")
    val mainPhone: PhoneNumberData? = null,
    @JsonFieldName("PhoneNumbers")
    val phoneNumbers: List<PhoneNumberData> = listOf(),
    @JsonFieldName("MainTagId")
    val mainTagId: Int = -1,
    @JsonFieldName("Tags")
    val tags: List<TagData> = listOf(),
    @JsonFieldName("Smartwatches")
    val smartwatches: List<Smartwatch> = listOf(),
    @JsonFieldName("AccessRights")
    val accessRights: List<AccessRightData>? = null,
    @JsonFieldName("PictureId")
    val pictureId: Int = -1,
    @JsonFieldName("Picture")
    val pictureUrl: String = "",
    @JsonFieldName("RoomLocationId")
    val roomLocationId: Int? = -1
)
