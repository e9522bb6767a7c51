package app.model

import tc.c_2

/**
 * Defaults of -1 and empty string stand in for fields absent from the payload.
 */
data class ReportData(
	@c_2("Id") val id: Int = -1,
	@c_2("Uri") val uri: String = "",
	@c_2("StaffId") val staffId: Int = -1,
	@c_2("DisplayName") val displayName: String = ""
)
