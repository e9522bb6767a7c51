package app.admin.visitor2

import tc.c_2

/**
 * When the list is absent from the payload, the default makes it empty rather than null.
 */
data class AdminVisitorResidentsListData(
    @c_2("PatientIds")
    val residentIds: List<Int> = emptyList()
)
