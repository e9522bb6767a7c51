/*
 * Serialized list of resident ids, written under PatientIds and empty by default.
 */
package app.admin.visitor2

import com.google.gson.annotations.SerializedName

data class AdminVisitorResidentsListData(
    @SerializedName("PatientIds")
    val residentIds: List<Int> = emptyList()
)
