/*
 * Closes two communications together by handing both to the repository's transfer call as one
 * list.
 */
package app.contacts.actions

import app.model2.Communication
import app.model2.ResidentFilter
import app.repository2.CommunicationRepository
import core.result.Resource
import java.util.Calendar

class CommunicationPairViewModel(
    private val communicationRepository: CommunicationRepository
) {

    suspend fun sendCommunicationPair(comm1: Communication, comm2: Communication): Resource<Communication> {
        // Each copy gets its own RecentFilter and its own Calendar.getInstance, so the two end
        // times can differ slightly.
        return communicationRepository.transferCommunications(
            listOf(
                comm1.copy(status = ResidentFilter.RecentFilter(), endTime = Calendar.getInstance()),
                comm2.copy(status = ResidentFilter.RecentFilter(), endTime = Calendar.getInstance())
            )
        )
    }
}
