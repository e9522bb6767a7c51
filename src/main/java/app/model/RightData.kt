package app.model

import tc.JsonFieldName

/**
 * Id -1 and an empty display name mark a right not filled from JSON.
 */
data class RightData(
    @JsonFieldName("Id") val rightId: Int = -1,
    @JsonFieldName("DisplayName") val displayName: String = ""
)
