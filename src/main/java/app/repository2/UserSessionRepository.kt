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
    val userSessionLive: SingleEventLiveData<Tag>

    fun getUserLive(uid: String): LiveData<Resource<AlarmSourceToastInfo>>

    val userSessionState: SingleEventLiveData<Smartwatch>

    /**
     * Sets the NFC uid that was just read.
     */
    fun setCurrentNfcUid(uid: String)

    /**
     * Takes the tag uid and its radio id as plain strings.
     */
    fun setRadioId(uid: String, radioId: String)
}
