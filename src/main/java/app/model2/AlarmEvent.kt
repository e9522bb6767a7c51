/*
 * One Serializable step in an alarm's history, typed by an AlarmState, with a non-null
 * notifications list.
 */
package app.model2

import java.io.Serializable
import java.util.Date

data class AlarmEvent(
    val id: Int,
    val type: AlarmState,
    val name: String,
    val iconUrl: String,
    val timestamp: Date,
    val sourcePerson: String?,
    val location: String?,
    val notifications: List<Notification>
) : Serializable
