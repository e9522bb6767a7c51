package app.model4

import tc.c_2

/**
 * Body of the resident settings update; the JSON names are those of AdminResidentData.
 */
data class ResidentSettings(
    @c_2("IsServiceActivated") val serviceCall: Boolean,
    @c_2("IsTamperActivated") val tamperAlarm: Boolean,
    @c_2("RestrictedEscort") val limitedEscort: Boolean,
    @c_2("RealTimeLocation") val realTimeLocalization: Boolean,
)
