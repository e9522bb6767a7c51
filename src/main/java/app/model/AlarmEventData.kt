/*
 * Describes one entry in an alarm's event history, linked to its alarm by alarmId and carrying its
 * own list of NotificationData.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * All values are read-only, and notifications defaults to an empty list rather than null.
 */
data class AlarmEventData (
    @SerializedName("Id")
    val id: Int = -1,
    @SerializedName("AlarmId")
    val alarmId: Int = -1,
    @SerializedName("IconUrl")
    val iconUrl: String = "",
    @SerializedName("Location")
    val location: String? = null,
    @SerializedName("Time")
    val time: Date = Date(),
    @SerializedName("Type")
    val type: Int = -1,
    @SerializedName("SourcePerson")
    val sourcePerson: String? = null,
    @SerializedName("Notifications")
    val notifications: List<NotificationData> = emptyList()
)
