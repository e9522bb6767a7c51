/*
 * Copies a communication with a new status and end time and suspends while the repository sends
 * it.
 */
package app.contacts.actions

import app.model2.Communication
import app.model2.ResidentFilter
import app.repository2.CommunicationRepository
import core.result.Resource
import java.util.Calendar

class CallStatusViewModel(
    private val communicationRepository: CommunicationRepository
) {

    suspend fun updateCallStatus(communication: Communication, callStatus: ResidentFilter): Resource<Communication> {
        // endTime is the moment this line runs, not when the send completes.
        return communicationRepository.sendCommunication(
                communication.copy(status = callStatus, endTime = Calendar.getInstance())
        )
    }

}
