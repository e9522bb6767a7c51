package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Message
import app.repository2.MessageCenterRepository
import core.result.Resource

/** Get Message from Repository */
class GetMessageUseCase(private val messageRepository: MessageCenterRepository) {

    /**
     * The repository's resource for the message, passed through unchanged.
     */
    fun getMessage(id: Int): LiveData<Resource<Message>> {
        return messageRepository.getMessage(id)
    }

}
