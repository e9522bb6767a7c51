package usecase

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.repository2.CommunicationStatusRepository
import core.result.Resource

/**
 * Asked after a refused login: the third licence route (Smart/Licence/MaxUsers) tells whether the
 * refusal comes from the licence itself (true) or from the sessions in use (false).
 */
class ServerIsStoppedUseCase(private val communicationStatusRepository: CommunicationStatusRepository) {

    fun execute(): MutableLiveData<Resource<Boolean>> = MediatorLiveData<Resource<Boolean>>().apply {
        addSource(communicationStatusRepository.getSentCount()) { value = it }
    }
}
