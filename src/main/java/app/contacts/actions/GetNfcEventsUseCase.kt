/*
 * Returns the session repository's userSessionState as MutableLiveData of Smartwatch, so callers
 * get a type they can both observe and set.
 */
package app.contacts.actions

import androidx.lifecycle.MutableLiveData
import app.model2.Smartwatch
import app.repository2.UserSessionRepository

class GetNfcEventsUseCase(private val nfcEventRepository: UserSessionRepository) {

    fun getNfcEvents(): MutableLiveData<Smartwatch> {
        return nfcEventRepository.userSessionState
    }

}
