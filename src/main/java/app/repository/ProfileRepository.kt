/*
 * Serves toast info for a tag uid from TagService and holds two in-memory single-event values that
 * callers post and observe.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.TagService
import app.logging.NetworkBoundLiveData
import app.model.AlarmSourceToastInfoData
import app.model2.AlarmSourceToastInfo
import app.model2.Smartwatch
import app.model2.Tag
import app.network.ApiClient
import app.repository2.LocalStorageRepository
import app.repository2.UserSessionRepository
import core.result.Resource
import core.result.SingleEventLiveData

/**
 * Keeps two single-event streams, one for the Tag set by setRadioId and one for the Smartwatch
 * set by setCurrentNfcUid; the two never feed each other.
 */
class ProfileRepository(networkInstance: ApiClient, private val enumRepository: LocalStorageRepository) : UserSessionRepository {

    private val service: TagService = networkInstance.retrofit.create(TagService::class.java)

    /**
     * Backs userSessionLive; within this class, only setRadioId posts to it.
     */
    private val stateData = SingleEventLiveData<Tag>()

    override val userSessionLive
        get() = stateData

    override fun getUserLive(uid: String): LiveData<Resource<AlarmSourceToastInfo>> =
            object : NetworkBoundLiveData<AlarmSourceToastInfo, AlarmSourceToastInfoData>() {

                // A missing displayName becomes an empty string, and the raw type is replaced by
                // its local value from LocalStorageRepository; the other fields are copied as
                // received.
                override fun processResponse(item: AlarmSourceToastInfoData?): AlarmSourceToastInfo? = item?.let {
                    AlarmSourceToastInfo(
                            displayName = it.displayName ?: "",
                            type = enumRepository.getLocalValue(it.type),
                            batteryLow = it.batteryLow,
                            isLost = it.isLost,
                            ownerName = it.ownerName
                    )
                }

                override fun createCall() = service.getToastInfo(uid)

            }.toLiveData()

    /**
     * Backs userSessionState; within this class, only setCurrentNfcUid posts to it.
     */
    private val detailData = SingleEventLiveData<Smartwatch>()

    override val userSessionState
        get() = detailData

    override fun setCurrentNfcUid(uid: String) {
        // postValue lets this be called from any thread; the posted Smartwatch carries only the
        // uid.
        detailData.postValue(Smartwatch(uid = uid))
    }

    override fun setRadioId(uid: String, radioId: String) {
        stateData.postValue(Tag(uid = uid, radioId = radioId))
    }

}
