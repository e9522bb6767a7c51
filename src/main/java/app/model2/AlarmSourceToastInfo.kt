/*
 * Serializable display data for one alarm source, with an optional owner.
 */
package app.model2

import java.io.Serializable

data class AlarmSourceToastInfo(
    val displayName: String,
    val type: String,
    val batteryLow: Boolean,
    val isLost: Boolean,
    val ownerName: String?
) : Serializable
