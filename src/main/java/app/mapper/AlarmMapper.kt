/*
 * Converts raw alarm records and their event records into the app's Alarm and AlarmEvent models.
 * toAlarm and toAlarmWithEvents are the entry points. toAlarmWithEvents maps the alarm's status
 * code to a CallResolution, builds the location, URLs and formatted duration, and passes each
 * event record through toAlarmEvent. Its collaborators are injected by Koin on first use. The
 * preference store supplies the URL prefix and the label-source switch, the local storage
 * repository supplies local labels, the contact repository supplies server labels, and
 * NotificationMapper converts each event's notifications.
 */
package app.mapper

import android.content.Context
import app.model.AlarmData
import app.model.AlarmEventData
import app.model2.Alarm
import app.model2.AlarmEvent
import app.model2.AlarmState
import app.model2.CallResolution
import app.model2.Location
import app.model2.StaffContact
import app.repository2.ContactRepository
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmMapper : KoinComponent {
    private val settingsStore: PreferenceStore by inject<PreferenceStore>()
    private val alarmRepository: LocalStorageRepository by inject<LocalStorageRepository>()
    private val eventMapper: NotificationMapper by inject<NotificationMapper>()
    private val alarmStore: ContactRepository by inject<ContactRepository>()

    /**
     * Formats an alarm duration as days when it lasts at least one day, else as hours when it
     * lasts at least one hour, else as minutes and seconds.
     *
     * @param timeDiff alarm duration in ms
     */
    private fun formatDuration(context: Context, timeDiff: Long): String {
        // Each unit is the remainder within the next larger unit. For example, 93,784,000 ms gives
        // days 1, hours 2, minutes 3 and seconds 4, and because days is above zero only the day
        // text is produced.
        val days = TimeUnit.MILLISECONDS.toDays(timeDiff)
        val hoursOfDay = TimeUnit.MILLISECONDS.toHours(timeDiff) % TimeUnit.DAYS.toHours(1)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff) % TimeUnit.HOURS.toMinutes(1)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff) % TimeUnit.MINUTES.toSeconds(1)

        // Under an hour, for example 125,000 ms, days and hours are both 0, so the minute format
        // receives 2 and 5. Negative durations also fall through to this branch, with negative
        // remainders.
        return when {
            days > 0 -> String.format(context.getString(R.string.durationDay), days)
            hoursOfDay > 0 -> String.format(context.getString(R.string.durationHour), hoursOfDay)
            else -> String.format(context.getString(R.string.durationMin), minutes, seconds)
        }
    }

    /**
     * Builds one AlarmEvent from an event record. The type code selects the AlarmState, and that
     * state then decides how the title is composed. The icon URL is the event's icon path with
     * settingsStore.accessToken prepended, and each notification is converted with the flag false.
     */
    private fun toAlarmEvent(alarmEventData: AlarmEventData): AlarmEvent {
        // Alarm event type codes
        val eventType = when (alarmEventData.type) {
            // Any code not listed, including 2606, becomes Cancelled. The three escalation codes
            // carry levels 1 to 3, and Moved carries the event's location instead of a person.
            2601 -> AlarmState.Unhandled()
            2602 -> AlarmState.Handled(alarmEventData.sourcePerson)
            2603 -> AlarmState.Resolved(alarmEventData.sourcePerson)
            2604 -> AlarmState.Expired(alarmEventData.sourcePerson)
            2605 -> AlarmState.Closed(alarmEventData.sourcePerson)
            2607 -> AlarmState.Escalated(1)
            2608 -> AlarmState.Escalated(2)
            2609 -> AlarmState.Escalated(3)
            2610 -> AlarmState.Dismissed(alarmEventData.sourcePerson)
            2611 -> AlarmState.Moved(alarmEventData.location)
            2612 -> AlarmState.Ignored()
            2613 -> AlarmState.Reopened()
            else -> AlarmState.Cancelled()
        }
        // A Moved event gets the local label plus the new location. An event with no source
        // person, or whose state has isDismissible false, gets the label alone. Otherwise the
        // label is followed by the person's name.
        val title = when {
            eventType is AlarmState.Moved ->
                "${alarmRepository.getLocalValue(alarmEventData.type)} ${eventType.newLocation}"
            alarmEventData.sourcePerson.isNullOrEmpty() || !eventType.isDismissible -> alarmRepository.getLocalValue(alarmEventData.type)
            else -> "${alarmRepository.getLocalValue(alarmEventData.type)} ${alarmEventData.sourcePerson}"
        }

        return AlarmEvent(id = alarmEventData.id,
                         name = title,
                         iconUrl = settingsStore.accessToken + alarmEventData.iconUrl,
                         timestamp = alarmEventData.time,
                         sourcePerson = alarmEventData.sourcePerson,
                         location = alarmEventData.location,
                         notifications = alarmEventData.notifications.map { eventMapper.toNotification(it, false) },
                         type = eventType)
    }

    /**
     * Maps the alarm with an empty event list, so the resulting Alarm has no events; null input
     * returns null.
     */
    fun toAlarm(context:Context, alarmData: AlarmData?): Alarm? {
        return toAlarmWithEvents(context, alarmData, emptyList())
    }

    fun toAlarmWithEvents(context:Context, alarmData: AlarmData?, alarmEventList: List<AlarmEventData>?): Alarm? {
        // A null record yields null rather than an Alarm, so callers must handle a null result.
        if (alarmData == null) return null
        // Alarm status codes: 2202 handled, 2203 closed
        val resolution = when (alarmData.status) {
            2202 -> CallResolution.HandledByResolution(StaffContact(id = alarmData.performerId, name = alarmData.performerName ?: ""))
            2203 -> {
                // For status 2203, a performer id of zero or below gives DismissedResolution with
                // no person. In both person-bearing results, a missing performer name becomes an
                // empty string.
                if (alarmData.performerId <= 0) CallResolution.DismissedResolution
                else CallResolution.ClosedByResolution(StaffContact(id = alarmData.performerId, name = alarmData.performerName ?: ""))
            }
            else -> CallResolution.OpenResolution
        }

        // A new Calendar is created for each alarm, so each Alarm gets its own mutable time.
        val openDate = Calendar.getInstance().apply {
            time = alarmData.openTime
        }

        // Null or empty picture paths pass through unchanged, so the Alarm keeps null or an empty
        // string instead of a bare prefix.
        val sourcePersonPictureUrl = alarmData.sourcePersonPictureUrl.let { if (it.isNullOrEmpty()) it else  settingsStore.accessToken + it }
        // No location id is available here, so -1 is used, and a missing location name becomes an
        // empty string.
        val location = Location(-1, alarmData.locationName ?: "", alarmData.latitude, alarmData.longitude, false)
        val iconUrl = settingsStore.accessToken + alarmData.iconUrl

        // A null event list gives an empty events list.
        return Alarm(
            id = alarmData.id,
            name = alarmData.displayName,
            escalationLevel = alarmData.escalationLevel,
            type = alarmData.type,
            location = location,
            status = resolution,
            iconUrl = iconUrl,
            openTime = openDate,
            priorityLevel = alarmData.priorityLevel,
            hasBeenDeviated = alarmData.hasBeenDeviated,
            sourcePersonPictureUrl = sourcePersonPictureUrl,
            events = alarmEventList?.map(::toAlarmEvent) ?: emptyList(),
            closableOnPhone = alarmData.canBeClosedbyPhone,
            phoneNumber = alarmData.phoneNumber,
            duration = formatDuration(context, alarmData.duration),
            typeName = if (settingsStore.useServerLabels) {
                // With server labels on, the label is the name of the contact looked up by the
                // alarm type, or an empty string if none is found. Otherwise the local label for
                // the type is used.
                alarmStore.getContact(alarmData.type)?.name ?: ""
            } else {
                alarmRepository.getLocalValue(alarmData.type)
            }
            )
    }
}
