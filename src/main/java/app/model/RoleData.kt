package app.model

import tc.JsonFieldName

/**
 * Id and type default to -1 when absent; useGroups defaults to false.
 */
data class RoleData(
    @JsonFieldName("Id") val roleId: Int = -1,
    @JsonFieldName("DisplayName") val displayName: String = "",
    @JsonFieldName("UseGroups") val isUseGroups: Boolean = false,
    @JsonFieldName("Type") val type: Int = -1
)
