package app.model4

import com.google.gson.annotations.SerializedName

/**
 * Body of the resident settings update; the JSON names are those of AdminResidentData.
 */
data class ResidentSettings(
    @SerializedName("IsServiceActivated") val serviceCall: Boolean,
    @SerializedName("IsTamperActivated") val tamperAlarm: Boolean,
    @SerializedName("RestrictedEscort") val limitedEscort: Boolean,
    @SerializedName("RealTimeLocation") val realTimeLocalization: Boolean,
)
