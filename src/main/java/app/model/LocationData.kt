package app.model

import com.google.gson.annotations.SerializedName

/**
 * Each field is bound to its serialized key by the SerializedName name; -1 and empty string mark an absent
 * value.
 */
data class LocationData(
    @SerializedName("Id") val id: Int = -1,
    @SerializedName("DisplayName") val name: String = "",
    @SerializedName("IsRoom") val isRoom: Boolean = false
)
