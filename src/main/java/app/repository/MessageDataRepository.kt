package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.api.MessageService
import app.contact.db.MessageRepository
import app.ui.AppExecutors
import app.logging.AppLogger
import app.logging.NetworkBoundLiveData
import app.logging.NetworkBoundResource
import app.mapper.ComposeViewModel as MessageMapper
import app.model.MessageData
import app.model2.Message
import app.model2.Notification
import app.model2.NotificationType
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.MessageCenterRepository
import app.repository2.PreferenceStore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import core.result.Resource
import java.util.Date
import java.util.concurrent.TimeUnit

// Message DB repository & API endpoint
class MessageDataRepository
    (
        networkInstance: ApiClient,
        private val preferences: PreferenceStore,
        private val executors: AppExecutors,
        private val messageMapper: MessageMapper,
        private val messageDao: MessageRepository
) : MessageCenterRepository {

    // Retrofit builds the MessageService implementation once per repository; every call below
    // shares it.
    private val api = networkInstance.retrofit.create(MessageService::class.java)

    // time data was last refreshed in db
    private var lastUpdated = Date()

    // Fetches on the calling coroutine, resets the refresh clock, then replaces the whole table
    // with every message marked unread.
    override suspend fun refreshMessages() {
        val messages = api.fetchMessages()
        lastUpdated = Date()
        messageDao.replaceAll(messages.map { it.copy(isRead = false) })
    }

    companion object {
        // minutes after which cached messages are fetched again
        private const val REFRESH_INTERVAL = 10L;
    }

    // Serves cached rows first; shouldFetch decides whether the network call also runs and its
    // result is written back.
    override fun getMessagesLive(): LiveData<Resource<List<Message>>> {
        return object : NetworkBoundResource<List<Message>, List<MessageData>>() {
            override fun saveCallResult(item: List<MessageData>) {
                lastUpdated = Date()
                messageDao.updateAll(item)
            }

            /**
             * Elapsed whole minutes since the last save; 10 min 59 s gives 10, which is not above
             * REFRESH_INTERVAL, so a refetch only starts from 11 minutes unless
             * preferences.isDeleted forces it.
             */
            override fun shouldFetch(data: List<Message>?): Boolean {
                val diff = Date().time - lastUpdated.time
                val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                return diffMinutes > REFRESH_INTERVAL || preferences.isDeleted
            }

            override fun createCall(): LiveData<ApiResponse<List<MessageData>>> = api.getMessages()
            override fun loadFromDb(): LiveData<List<Message>> = Transformations.map(messageDao.getStatuses()) { rs -> rs.map { messageMapper.toMessageWithGroups(it) } }
        }.result
    }

    // The response is only stored; processResponse returns null, so the emitted Message comes from
    // no mapping here.
    override fun getMessage(id: Int): LiveData<Resource<Message>> = object : NetworkBoundLiveData<Message, MessageData>() {
        override fun createCall(): LiveData<ApiResponse<MessageData>> = api.archiveMessage(id)

        override fun processResponse(item: MessageData?): Message? {
            if (item != null) {
                // Writes on the disk executor so the callback thread never blocks on the database.
                executors.diskIO().execute { messageDao.save(item) }
            }
            return null
        }
    }.asLiveData()

    // Only Call2 notifications are parsed; any other type, or content that fails to parse, gives
    // null.
    override fun toMessage(notification: Notification): Message? {
        when (notification.type) {
            NotificationType.Call2 -> try {
                val messageData = Gson().fromJson(notification.content, MessageData::class.java)
                // A null parse result (for example empty content) is not saved, but is still
                // handed to the mapper.
                messageData?.apply { messageDao.save(messageData) }
                return messageMapper.toMessage(messageData)
            } catch(error: JsonSyntaxException) {
                AppLogger.logNotification("[MessageDataRepository] Error parsing message notification : $error")
            }
            else -> {}
        }
        return null
    }

    // Pair of unread count and whether any unread message is priority; recomputed on every table
    // change.
    override fun getUnreadCountLive(): LiveData<Pair<Int, Boolean>>
            = Transformations.map(messageDao.getAllMessages()) { unreadSummary(it) }

    override fun sendMessage(message: Message): LiveData<Resource<Message>>
            = object : NetworkBoundLiveData<Message, MessageData>() {
        override fun createCall()
                = api.createMessage(messageMapper.toMessageData(message))

        // Saves a copy marked read, since the sender has already seen it; returns null like
        // getMessage.
        override fun processResponse(item: MessageData?): Message? {
            item?.apply {
                this.copy(isRead = true).apply {
                    executors.diskIO().execute { messageDao.save(this@apply) }
                }
            }
            return null
        }
    }.asLiveData()

    override fun clearMessages() {
        executors.diskIO().execute { clearDatabase() }
    }

    private fun clearDatabase() = messageDao.deleteAllStatuses()

    // With three messages, two unread and one of those priority, this gives (2, true); an empty
    // list gives (0, false).
    private fun unreadSummary(messages: List<MessageData>): Pair<Int, Boolean> {

        val unreadCount = messages.count { !it.isRead }
        val priority = messages.any { !it.isRead && it.isPriority }

        return Pair(unreadCount, priority)
    }
}
