package app.model

import tc.JsonFieldName

/**
 * Every field has a default, so a missing key yields -1, an empty string or an empty list rather
 * than failing.
 */
data class AdminContactData(
    @JsonFieldName("Id")
    val id: Int = -1,
    @JsonFieldName("DisplayName")
    val displayName: String = "",
    @JsonFieldName("MainPhoneNumber")
    val mainPhone: PhoneNumberData? = null,
    @JsonFieldName("PhoneNumbers")
    val phoneNumbers: List<PhoneNumberData> = listOf(),
    @JsonFieldName("PictureId")
    val pictureId: Int = -1,
    @JsonFieldName("Picture")
    val pictureUrl: String = "",
    @JsonFieldName("LabelsIds")
    val labelsIds: List<Int> = listOf(),
)
