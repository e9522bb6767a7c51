/*
 * Room data access for messages and their destination-group links. Each message's
 * destinationGroups list becomes one link row per group id, either per message in save or for a
 * whole batch in replaceAll. updateAll sends each message through save while keeping the stored
 * read flag. Displayed messages are observed newest first by messageId.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.MessageData
import app.model.MessageDataDetails
import app.model.MessageGroupData

@Dao
abstract class MessageRepository : Repository<MessageData>() {


    @Query("SELECT * FROM message_table WHERE messageId = :messageId")
    abstract fun getMessage(messageId: Int): MessageData?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLinks(groups: List<MessageGroupData>)

    @Query("DELETE FROM message_table")
    abstract fun deleteAll()

    @Query("DELETE FROM message_group_table")
    abstract fun deleteAllLinks()

    @Query("DELETE FROM message_status_table")
    abstract fun deleteAllStatuses()

    @Query("DELETE FROM message_group_table where messageId = :messageId")
    abstract fun deleteLinks(messageId: Int)

    /**
     * Only rows with isDisplayed true are returned, highest messageId first.
     */
    @Query("SELECT * from message_table where isDisplayed ORDER BY messageId DESC")
    abstract fun getAllMessages(): LiveData<List<MessageData>>

    @Query("SELECT * from message_status_table")
    abstract fun getStatuses(): LiveData<List<MessageDataDetails>>

    /**
     * The message's old links are deleted before the new ones are inserted, so a dropped group
     * disappears. For example, saving destinationGroups [1,2] and then [2] leaves one link.
     */
    fun save(message: MessageData) {
        insertItem(item = message)
        val links = mutableListOf<MessageGroupData>()
        for (groupId in message.destinationGroups) {
            links.add(MessageGroupData(messageId = message.messageId, groupId = groupId))
        }
        deleteLinks(messageId = message.messageId)
        insertLinks(groups = links)
    }

    /**
     * The isRead flag is taken from the stored row, or false for a message not yet stored, and it
     * overrides the incoming value.
     */
    @Transaction
    open fun updateAll(messages: List<MessageData>) {
        messages.forEach {
            val savedMessage = getMessage(messageId = it.messageId)
            save(it.copy(isRead = savedMessage?.isRead ?: false))
        }
    }

    /**
     * This clears all messages and links, builds the links for the whole batch, then inserts
     * messages before links in one transaction. message_status_table is not touched.
     */
    @Transaction
    open fun replaceAll(messages: List<MessageData>) {
        deleteAll()
        deleteAllLinks()
        val links = mutableListOf<MessageGroupData>()
        for (message in messages) {
            for (groupId in message.destinationGroups) {
                links.add(MessageGroupData(messageId = message.messageId, groupId = groupId))
            }
        }
        insertItems(items = messages)
        insertLinks(groups = links)
    }


}
