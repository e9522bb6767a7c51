package app.model

import tc.c_2

/**
 * Every field has a default, so a payload missing any key still builds.
 */
data class AlarmSourceToastInfoData(
	@c_2("DisplayName") val displayName: String? = null,
	@c_2("Type") val type: Int = 0,
	@c_2("BatteryLow") val batteryLow: Boolean = false,
	@c_2("IsLost") val isLost: Boolean = false,
	@c_2("OwnerName") val ownerName: String? = null
)
