/*
 * Supplies the message screen's LiveData and actions by delegating to injected use cases and
 * repositories, and keeps no state of its own. Every property getter calls its source again on
 * each read, so callers should hold on to the returned LiveData rather than re-reading the
 * property. refreshAll clears stored messages and then notifications.
 */
package app.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.GetMessageUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.MessageListViewModel
import app.contacts.actions.RoleListViewModel
import app.model2.Message
import app.model2.Role
import app.repository2.MessageCenterRepository
import app.repository2.NotificationHandler
import app.repository2.PreferenceStore
import core.result.Resource

class MessageViewModel(
    private val getMessagesUseCase: MessageListViewModel,
    private val archiveMessageUseCase: GetMessageUseCase,
    private val messageRepository: MessageCenterRepository,
    private val preferencesRepository: PreferenceStore,
    private val notificationPlayer: NotificationHandler,
    private val hasRight: HasRightUseCase,
    private val getUsedRoles: RoleListViewModel
) : ViewModel() {

    fun archiveMessage(id: Int): LiveData<Resource<Message>> {
        return archiveMessageUseCase.getMessage(id)
    }

    /**
     * The three right flags differ only in the code passed to hasRight, and each read queries it
     * anew.
     */
    val isArchivable: LiveData<Boolean>
        get() = hasRight.hasRight(1502)
    val isDeletable: LiveData<Boolean>
        get() = hasRight.hasRight(1501)
    val canWrite: LiveData<Boolean>
        get() = hasRight.hasRight(1500)
    val messages: LiveData<Resource<List<Message>>>
        get() = getMessagesUseCase.messages

    val usedRoles: LiveData<Resource<List<Role>>>
        get() = getUsedRoles.getRoles()

    /**
     * True only when the stored preference value equals the given id exactly.
     */
    fun isAuthor(authorId: Int): Boolean {
        return preferencesRepository.loginAttempts == authorId
    }

    fun refreshAll() {
        messageRepository.clearMessages()
        notificationPlayer.clearNotifications()
    }
}
