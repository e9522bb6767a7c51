/*
 * Holds display name, type, battery and lost flags and owner name parsed by Gson from capitalized
 * JSON keys.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AlarmSourceToastInfoData(
	@SerializedName("DisplayName") val displayName: String? = null,
	@SerializedName("Type") val type: Int = 0,
	@SerializedName("BatteryLow") val batteryLow: Boolean = false,
	@SerializedName("IsLost") val isLost: Boolean = false,
	@SerializedName("OwnerName") val ownerName: String? = null
)
