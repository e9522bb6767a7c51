/*
 * Carries two per-staff flags, which Gson maps to the wire keys given in SerializedName.
 */
package app.admin.staff

import com.google.gson.annotations.SerializedName

/**
 * Callers that omit arguments get false for location and true for escort.
 */
data class AdminStaffSettingsData(
    @SerializedName("RealTimeLocation") val realTimeLocalization: Boolean =false,
    @SerializedName("CanEscort") val canEscort: Boolean =true,
)
