package app.repository2

import androidx.lifecycle.LiveData
import app.model2.AlarmSourceToastInfo
import app.model2.Smartwatch
import app.model2.Tag
import core.result.Resource
import core.result.SingleEventLiveData

typealias NfcEventRepository = UserSessionRepository

/**
 * SingleEventLiveData suits one-shot events rather than replayed state.
 */
interface UserSessionRepository {
    fun getUserSessionLive(): SingleEventLiveData<Tag>

    fun getCurrentUserLive(uid: String): LiveData<Resource<AlarmSourceToastInfo>>

    fun getUserSessionState(): SingleEventLiveData<Smartwatch>

    /**
     * Set the user that’s now active.
     */
    fun setCurrentUser(user: String)

    /**
     * Takes the username and password as plain strings.
     */
    fun setCredentials(username: String, password: String)
}
