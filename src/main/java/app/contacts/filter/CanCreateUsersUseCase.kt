/*
 * Wraps the repository's getSentCount call as an invokable use case. It returns that Boolean
 * resource LiveData unchanged and adds no logic of its own.
 */
package app.contacts.filter

import androidx.lifecycle.LiveData
import app.repository2.CommunicationStatusRepository
import core.result.Resource

/**
 * Asks the server whether the licence allows one more user (Smart/Licence/MaxUsers); each call
 * sends a new request.
 */
class CanCreateUsersUseCase(private val communicationStatusRepository: CommunicationStatusRepository) {

    operator fun invoke(): LiveData<Resource<Boolean>> = communicationStatusRepository.getSentCount()
}
