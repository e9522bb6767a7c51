package app.model

import tc.JsonFieldName

/**
 * Kotlin property is name but the JSON key is DisplayName; ringId -1 means unset.
 */
data class RingData(
    @JsonFieldName("Id") val ringId: Int = -1,
    @JsonFieldName("DisplayName") val name: String = ""
)
