package app.model

import tc.JsonFieldName

/**
 * Kotlin property is name but the JSON key is DisplayName; id -1 means unset.
 */
data class RingData(
    @JsonFieldName("Id") val id: Int = -1,
    @JsonFieldName("DisplayName") val name: String = ""
)
