/*
 * Declares the message center: converting a Notification into a Message, and observing the message
 * list, an unread count and single messages. It also offers a suspend refresh, sending and
 * clearing. Reads and sends are observed through LiveData, while clearMessages and the conversion
 * return at once.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Message
import app.model2.Notification
import core.result.Resource

interface MessageCenterRepository {

        // -------------------------------------------------------
        // Conversion
        // -------------------------------------------------------
        fun toMessage(notification: Notification): Message?

        // -------------------------------------------------------
        // LiveData Observers
        // -------------------------------------------------------
        fun getMessagesLive(): LiveData<Resource<List<Message>>>
        /**
         * Not wrapped in Resource: the Pair holds an Int and a Boolean, so observers get no
         * loading or error state here.
         */
        fun getUnreadCountLive(): LiveData<Pair<Int, Boolean>>

        fun getMessage(id: Int): LiveData<Resource<Message>>

        // -------------------------------------------------------
        // Sync / Refresh
        // -------------------------------------------------------
        suspend fun refreshMessages()

        // -------------------------------------------------------
        // Mutations
        // -------------------------------------------------------
        fun sendMessage(message: Message): LiveData<Resource<Message>>
        fun clearMessages()
    }
