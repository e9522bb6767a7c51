package app.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin property is name but the JSON key is DisplayName; ringId -1 means unset.
 */
data class RingData(
    @SerializedName("Id") val ringId: Int = -1,
    @SerializedName("DisplayName") val name: String = ""
)
