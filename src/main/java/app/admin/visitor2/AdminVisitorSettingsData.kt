/*
 * Serialized visitor settings whose constructor defaults allow escorting and turn real-time
 * location off.
 */
package app.admin.visitor2

import com.google.gson.annotations.SerializedName

data class AdminVisitorSettingsData(
    @SerializedName("CanEscort")
    val canEscort: Boolean = true,
    @SerializedName("RealTimeLocation")
    val realTimeLocalization: Boolean = false
)
