/*
 * Holds settings flags, a default picture URL and a display name, each mapped from its JSON key.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is var, so it alone can change after construction. Missing keys leave the flags false
 * and the strings empty.
 */
data class AlarmSettingsData (
    @SerializedName("Id")
    var id: Int = -1,
    @SerializedName("Used")
    val used: Boolean = false,
    @SerializedName("IsSensorAlarm")
    val isSensorAlarm: Boolean = false,
    @SerializedName("IsPersonRequired")
    val isPersonRequired: Boolean = false,
    @SerializedName("DefaultPictureUrl")
    val defaultPictureUrl: String = "",
    @SerializedName("DisplayName")
    val displayName: String = ""
)
