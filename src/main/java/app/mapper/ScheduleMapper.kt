/*
 * Converts call-log records into CallLogItem models from the side of the value in
 * settingsStore.loginAttempts. toScheduleEvent compares that value with the record's emitter and
 * receiver ids to pick the status and the other party's id and number. It then fetches that
 * party's live data from StaffRepository and parses the start and end timestamps after stripMillis
 * removes fractional seconds.
 */
package app.mapper

import app.model.CallLogItemData
import app.model2.CallLogItem
import app.model2.CallStatus
import app.repository2.PreferenceStore
import app.repository2.StaffRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ScheduleMapper : KoinComponent {
    val settingsStore: PreferenceStore by inject<PreferenceStore>()
    private val statusRepository: StaffRepository by inject<StaffRepository>()

    // Drops the fractional seconds before the trailing "Z"
    private fun stripMillis(date: String): String {
        val dateRegex = Regex("""(\.\d+Z)""")

        // Without a match the string is returned as is. Otherwise as many characters as the match
        // holds are cut from the end and "Z" is added back, so "12:00:00.250Z" becomes
        // "12:00:00Z".
        val dateTail = dateRegex.find(date)?.groups?.get(0)?.value ?: return date
        val newDateHead = date.substring(startIndex = 0, endIndex = date.length - dateTail.length)

        return newDateHead + "Z"
    }

    @Throws(ParseException::class)
    fun toScheduleEvent(data: CallLogItemData): CallLogItem {
        val ownId = settingsStore.loginAttempts
        // Call status codes
        val status = when (data.status) {
            // Status 3153 is Answered only when ownId equals the receiver id, otherwise Ended.
            // Codes other than 3153 to 3155 become Rejected.
            3153 -> if (ownId == data.receiverId) CallStatus.Answered(0) else CallStatus.Ended(0)
            3154 -> CallStatus.Unanswered()
            3155 -> CallStatus.Busy()
            else -> CallStatus.Rejected()
        }

        // If ownId matches neither party, the id is -1 and the number is empty, and -1 is still
        // passed to getStaffLiveById.
        val externalId = when {
            ownId == data.receiverId -> data.emitterId
            ownId == data.emitterId -> data.receiverId
            else -> -1
        }

        val externalNumber = when {
            ownId == data.receiverId -> data.emitterPhoneNumber
            ownId == data.emitterId -> data.receiverPhoneNumber
            else -> ""
        }

        val liveData = statusRepository.getStaffLiveById(externalId)

        // Parsing is fixed to UTC and Locale.ROOT. A timestamp that does not match the pattern
        // after stripping makes parse throw ParseException.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val startDate = formatter.parse(stripMillis(data.startTime))
        val endDate = formatter.parse(stripMillis(data.endTime))

        // calendar and startCalendar hold the same start time but are separate instances.
        val calendar = Calendar.getInstance().apply {
            time = startDate
        }

        val startCalendar = Calendar.getInstance().apply {
            time = startDate
        }

        val endCalendar = Calendar.getInstance().apply {
            time = endDate
        }

        return CallLogItem(data.id,
                           data.displayName,
                           data.emitterId,
                           data.receiverId,
                           calendar,
                           status,
                           data.type,
                           data.emitterPhoneNumber,
                           data.receiverPhoneNumber,
                           data.transferedToId,
                           externalNumber,
                           startCalendar,
                           endCalendar,
                           liveData,
                           false)
    }
}
