/*
 * Declares suspend calls for communications: marking read by staff id, transferring a list,
 * sending and updating. Each returns its Resource directly rather than a LiveData, so callers
 * await it in a coroutine.
 */
package app.repository2

import app.model2.Communication
import core.result.Resource

interface CommunicationRepository {
        suspend fun markCommunicationRead(staffId: Int): Resource<Boolean>

        /**
         * Takes a list but yields a single Communication.
         */
        suspend fun transferCommunications(
            transferComms: List<Communication>
        ): Resource<Communication>

        suspend fun sendCommunication(communication: Communication): Resource<Communication>
        suspend fun updateCommunication(communication: Communication): Resource<Communication>
    }
