/*
 * execute returns the LiveData of the repository's getUnreadCount as it is, typed as a Resource of
 * Boolean, with no mapping or caching here.
 */
package usecase

import androidx.lifecycle.LiveData
import app.repository2.CommunicationStatusRepository
import core.result.Resource

/**
 * Asks the server whether the licence leaves a session free for a staff login
 * (Smart/Licence/MaxSessions); each call sends a new request.
 */
class CanLoginUseCase(private val communicationStatusRepository: CommunicationStatusRepository) {

    fun execute(): LiveData<Resource<Boolean>> = communicationStatusRepository.getUnreadCount()
}
