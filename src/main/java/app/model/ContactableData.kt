package app.model

import tc.JsonFieldName

/**
 * Fields absent from the JSON keep these defaults: -1 for unset ids, type, status and positions,
 * empty lists for phones, groups, roles and labels, and archived defaults to 1 rather than null or
 * 0.
 */
data class ContactableData (
    @JsonFieldName("Id") val contactableId: Int = -1,
    @JsonFieldName("DisplayName") val displayName: String = "",
    @JsonFieldName("Type") val type: Int = -1,
    @JsonFieldName("Picture") val picture: String? = null,
    @JsonFieldName("PhoneNumbers") val phoneNumbers: List<UserData> = listOf(),
    @JsonFieldName("MainPhoneId") val mainPhoneId: Int = -1,
    @JsonFieldName("IsOnPhone") val isOnPhone: Boolean = false,
    @JsonFieldName("Status") val status: Int = -1,
    @JsonFieldName("Function") val function: String? = null,
    @JsonFieldName("GroupIds") val groupIds: List<Int> = listOf(),
    @JsonFieldName("RoleIds") val roleIds: List<Int> = listOf(),
    @JsonFieldName("CurrentRoleId") val currentRoleId: Int = -1,
    @JsonFieldName("LabelIds") val labelIds: List<Int> = listOf(),
    @JsonFieldName("PreferredContactPosition") val preferredContactPosition: Int = -1,
    @JsonFieldName("SessionPhoneNumber") val sessionPhoneNumber: String? = null,
    @JsonFieldName("Archived") val archived: Int? = 1
)
