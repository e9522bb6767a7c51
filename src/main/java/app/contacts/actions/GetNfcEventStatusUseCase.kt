/*
 * Returns the session repository's userSessionLive as MutableLiveData of Tag, so callers get a
 * type they can both observe and set.
 */
package app.contacts.actions

import androidx.lifecycle.MutableLiveData
import app.model2.Tag
import app.repository2.UserSessionRepository

class GetNfcEventStatusUseCase(private val nfcEventRepository: UserSessionRepository) {

    fun getNfcEventStatus(): MutableLiveData<Tag> {
        return nfcEventRepository.userSessionLive
    }

}
