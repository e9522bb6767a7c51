package app.model5

import java.io.Serializable

/**
 * The settings of a resident as the admin screens edit them; AdminResidentMapper turns them into
 * the ResidentSettings that are sent.
 */
data class AdminResidentSettings(
    val serviceCall: Boolean,
    val tamperAlarm: Boolean,
    val limitedEscort: Boolean,
    val realTimeLocalization: Boolean,
) : Serializable
