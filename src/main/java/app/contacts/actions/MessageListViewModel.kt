/*
 * Exposes the live message list, reordered on every emission by one of two rules chosen by
 * ownOnly.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Message
import app.repository2.MessageCenterRepository as MessageRepository
import app.repository2.PreferenceRepository
import core.result.Resource

class MessageListViewModel(
    private val messageRepository: MessageRepository,
    private val preferencesRepository: PreferenceRepository
) {

    /**
     * Picks the ordering used in filterMessages and starts false.
     */
    private var ownOnly = false

    private fun filterMessages(resource: Resource<List<Message>>): Resource<List<Message>> {
        // Own-only mode puts others' messages first, then the user's own, each newest id first, by
        // comparing authorId with the id stored as loginAttempts.
        val messages = if (ownOnly) {
            val ownMessages = resource.data
                    ?.filter { it.authorId == preferencesRepository.loginAttempts }
                    ?.sortedByDescending { it.id }
            val otherMessages = resource.data
                    ?.filter { it.authorId != preferencesRepository.loginAttempts }
                    ?.sortedByDescending { it.id }
            // Both lists are null together when data is null, and the safe call then skips the
            // cast.
            otherMessages?.plus(ownMessages as List<Message>)
        } else {
            // The stable second sort puts priority messages first, each group newest id first;
            // e.g. priority ids 4 and 9 and plain id 7 give 9, 4, 7.
            resource.data
                    ?.sortedByDescending { it.id }
                    ?.sortedByDescending { it.isPriority }
        }
        return resource.copy(data = messages)
    }

    val messages: LiveData<Resource<List<Message>>>
        get() = Transformations.map(messageRepository.getMessagesLive()) { filterMessages(it) }
}
