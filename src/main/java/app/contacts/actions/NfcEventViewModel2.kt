/*
 * Looks up one record by uid through the session repository's live user query and passes its
 * LiveData straight to the caller.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.AlarmSourceToastInfo
import app.repository2.UserSessionRepository
import core.result.Resource

class NfcEventViewModel2(
    private val nfcEventRepository: UserSessionRepository
) {

    fun getNfcEvent(uid: String): LiveData<Resource<AlarmSourceToastInfo>> {
        return nfcEventRepository.getUserLive(uid)
    }
}
