/*
 * Converts communication records to the Communication model and back. toCommunication runs on the
 * IO dispatcher, turns the numeric status into a ResidentFilter, looks up emitter and receiver
 * pictures in StaffRepository, and wraps the start and end times in Calendars. toCommunicationData
 * reverses this with the inverse code table and does not carry the pictures. Both tables agree for
 * 3151 to 3156, but an unknown code becomes FavoritesFilter and comes back as 3152.
 */
package app.mapper

import app.model.CommunicationData
import app.model2.Communication
import app.model2.ResidentFilter
import app.repository2.StaffRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar

class CommunicationMapper: KoinComponent {

    // Communication status codes
    private fun statusFromCode(constStatus: Int): ResidentFilter {
        // Codes outside 3151 to 3156 fall back to FavoritesFilter instead of failing.
        return when (constStatus) {
            3151 -> ResidentFilter.AllFilter()
            3152 -> ResidentFilter.FavoritesFilter()
            3153 -> ResidentFilter.RecentFilter()
            3154 -> ResidentFilter.BlockedFilter()
            3155 -> ResidentFilter.UnknownFilter()
            3156 -> ResidentFilter.StarredFilter()
            else -> ResidentFilter.FavoritesFilter()
        }
    }

    /**
     * The staff lookups run on Dispatchers.IO, so this must be called from a coroutine.
     */
    suspend fun toCommunication(communicationData: CommunicationData): Communication = withContext(Dispatchers.IO) {
        // A local delegated property, so the repository is resolved from Koin on its first access
        // within each call.
        val statusRepository: StaffRepository by inject()
        // Ids are converted with toInt before the lookup. A null participant id, or an id with no
        // matching staff, leaves that picture null.
        val emitterPic = communicationData.emitterId?.let { statusRepository.getStaffById(it.toInt())?.pictureUrl }
        val receiverPic = communicationData.receiverId?.let { statusRepository.getStaffById(it.toInt())?.pictureUrl }

        val startTime = Calendar.getInstance().apply { time = communicationData.startTime }
        // A call still on has no end time yet.
        val endTime = communicationData.endTime?.let { Calendar.getInstance().apply { time = it } }
        val communication = Communication(id = communicationData.id,
                                          status = statusFromCode(communicationData.status),
                                          emitterId = communicationData.emitterId,
                                          emitterName = communicationData.emitterName,
                                          emitterPicture = emitterPic,
                                          emitterPhoneNumber = communicationData.emitterPhoneNumber,
                                          receiverId = communicationData.receiverId,
                                          receiverName = communicationData.receiverName,
                                          receiverPicture = receiverPic,
                                          receiverPhoneNumber = communicationData.receiverPhoneNumber,
                                          startTime = startTime,
                                          endTime = endTime,
                                          transferedToId = communicationData.transferedToId)
        // This last expression is the value that withContext returns.
        communication
    }

    /**
     * Inverse of statusFromCode. Any ResidentFilter not listed maps to 3152.
     */
    private fun codeFromStatus(status: ResidentFilter): Int {
        return when (status) {
            is ResidentFilter.AllFilter -> 3151
            is ResidentFilter.FavoritesFilter -> 3152
            is ResidentFilter.RecentFilter -> 3153
            is ResidentFilter.BlockedFilter -> 3154
            is ResidentFilter.UnknownFilter -> 3155
            is ResidentFilter.StarredFilter -> 3156
            else -> 3152
        }
    }

    /**
     * The arguments are positional, so their order must match the CommunicationData constructor.
     * Calendars are turned back into Dates, and a null end time stays null.
     */
    fun toCommunicationData(communication: Communication): CommunicationData {
        val status = codeFromStatus(communication.status)
        return CommunicationData(communication.id,
                                 status,
                                 communication.emitterId,
                                 communication.emitterName,
                                 communication.emitterPhoneNumber,
                                 communication.receiverId,
                                 communication.receiverName,
                                 communication.receiverPhoneNumber,
                                 communication.startTime?.time,
                                 communication.endTime?.time,
                                 communication.transferedToId
                                 )
    }
}
