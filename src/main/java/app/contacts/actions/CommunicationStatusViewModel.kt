/*
 * Suspends while the repository marks communications read for the id stored as loginAttempts, and
 * returns its Boolean resource.
 */
package app.contacts.actions

import app.repository2.CommunicationRepository
import app.repository2.PreferenceRepository
import core.result.Resource

class CommunicationStatusViewModel(
    private val communicationRepository: CommunicationRepository,
    private val preferencesRepository: PreferenceRepository
) {

    suspend fun checkCommunicationAllowed(): Resource<Boolean> {
        return communicationRepository.markCommunicationRead(preferencesRepository.loginAttempts)
    }
}
