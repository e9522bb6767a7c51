/*
 * Converts stored message records (MessageData, MessageDataDetails) into the Message model and
 * converts a Message back. toMessage and toMessageWithGroups build the same fields. They look up
 * the author through the staff repository, wrap the stored date in a Calendar, name each
 * destination role from local storage, and prefix the picture URI with sessionStore.accessToken.
 * Only toMessageWithGroups fills destination groups, through GroupMapper. toMessageData reduces
 * groups and roles to their ids. Every dependency is injected lazily through Koin.
 */
package app.mapper

import app.model.MessageData
import app.model.MessageDataDetails
import app.model2.Group
import app.model2.Message
import app.model2.Role
import app.model2.RoleType
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.RoleRepository
import app.repository2.StaffRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar

/**
 * The alias names the same type, so MessageMapper and ComposeViewModel can be used
 * interchangeably.
 */
typealias MessageMapper = ComposeViewModel

class ComposeViewModel : KoinComponent {
    private val groupMapper: GroupMapper by inject()
    private val chatRepository: StaffRepository by inject()
    private val resources: LocalStorageRepository by inject()
    private val sessionStore: PreferenceStore by inject()
    private val configStore: RoleRepository by inject()

    /**
     * Destination groups are always left empty here; toMessageWithGroups is the variant that fills
     * them.
     */
    fun toMessage(data: MessageData): Message {
        val resource = chatRepository.getRoleLive(data.staffId)
        val destinationRoles = mutableListOf<Role>()
        // Only the stored value 2 counts as archived; any other value gives false, including the 1
        // that toMessageData writes.
        val archived = data.archived == 2

        // A new Calendar is created per call, so each Message holds its own mutable date instance.
        val date = Calendar.getInstance().apply {
            time = data.date
        }

        // Each destination id becomes an Owner role with the flag true, and its display name comes
        // from a local storage lookup by that id.
        data.destinationRoles.forEach {
            destinationRoles.add(
                Role(it, RoleType.Owner, resources.getLocalValue(it), true)
            )
        }

        // An empty picture URI stays empty rather than becoming a bare accessToken; for example
        // "/p.png" becomes accessToken followed by "/p.png".
        val uri =  if (data.pictureUri.isNotEmpty()) sessionStore.accessToken + data.pictureUri else ""

        return Message(
            data.messageId,
            data.staffId,
            resource,
            data.content,
            date,
            data.isPriority,
            data.withTts,
            listOf(),
            destinationRoles,
            data.pictureId,
            uri,
            data.duration,
            archived,
            data.staffId == sessionStore.loginAttempts,
            data.isRead,
            data.status)
    }

    /**
     * Builds the same fields as toMessage from data.messageData, but also maps data.groups through
     * GroupMapper.toGroup.
     */
    fun toMessageWithGroups(data: MessageDataDetails): Message {
        val messageData = data.messageData
        val resource = chatRepository.getRoleLive(messageData.staffId)
        val destinationRoles = mutableListOf<Role>()
        val archived = messageData.archived == 2

        val date = Calendar.getInstance().apply {
            time = messageData.date
        }

        messageData.destinationRoles.forEach {
            destinationRoles.add(
                Role(it, RoleType.Owner, resources.getLocalValue(it), true)
            )
        }

        val uri =  if (messageData.pictureUri.isNotEmpty()) sessionStore.accessToken + messageData.pictureUri else ""

        return Message(
            messageData.messageId,
            messageData.staffId,
            resource,
            messageData.content,
            date,
            messageData.isPriority,
            messageData.withTts,
            data.groups.map(groupMapper::toGroup),
            destinationRoles,
            messageData.pictureId,
            uri,
            messageData.duration,
            archived,
            messageData.staffId == sessionStore.loginAttempts,
            messageData.isRead,
            messageData.status)
    }

    /**
     * The picture URI is always written as "" and archived as 1, so reading the result back with
     * toMessage gives an empty URI and archived false.
     */
    fun toMessageData(message: Message): MessageData {
        val destinationGroups = message.destinationGroups.map(Group::id)
        val destinationRoles = message.destinationRoles.map(Role::roleId)
        return MessageData(
            message.id,
            message.authorId,
            message.content,
            message.pictureId,
            "",
            message.date.time,
            message.duration,
            message.isPriority,
            message.withTTS,
            destinationGroups,
            destinationRoles,
            1,
            message.status,
            message.isRead)
    }
}
