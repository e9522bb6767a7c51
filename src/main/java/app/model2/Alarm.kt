/*
 * Holds one alarm as an immutable, Serializable record with its location, resolution status, open
 * time and priority; the events list may be null rather than empty.
 */
package app.model2

import java.io.Serializable
import java.util.Calendar

data class Alarm(
    val id: Int,
    val name: String,
    val escalationLevel: Int,
    val location: Location,
    val type: Int,
    val status: CallResolution,
    val iconUrl: String,
    val openTime: Calendar,
    val priorityLevel: Int,
    val hasBeenDeviated: Boolean,
    val closableOnPhone: Boolean,
    val phoneNumber: String?,
    val sourcePersonPictureUrl: String?,
    val events: List<AlarmEvent>?,
    val duration: String,
    val typeName: String
) : Serializable {
}
