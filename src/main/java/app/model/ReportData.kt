/*
 * Holds a report's id, uri, staff id and display name read by Gson.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class ReportData(
	@SerializedName("Id") val id: Int = -1,
	@SerializedName("Uri") val uri: String = "",
	@SerializedName("StaffId") val staffId: Int = -1,
	@SerializedName("DisplayName") val displayName: String = ""
)
