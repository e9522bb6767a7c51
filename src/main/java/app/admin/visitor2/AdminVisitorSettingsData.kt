package app.admin.visitor2

import tc.c_2

/**
 * If a field is missing, escorting defaults to allowed and real-time location to off.
 */
data class AdminVisitorSettingsData(
    @c_2("CanEscort")
    val canEscort: Boolean = true,
    @c_2("RealTimeLocation")
    val realTimeLocalization: Boolean = false
)
