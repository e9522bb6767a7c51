/*
 * Sends a message through the message repository and returns the observable resource of the send.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Message
import app.repository2.MessageCenterRepository as MessageRepository
import core.result.Resource

class MessageViewModel(
    private val messageRepository: MessageRepository
) {

    fun sendMessage(message: Message): LiveData<Resource<Message>> {
        return messageRepository.sendMessage(message)
    }
}
