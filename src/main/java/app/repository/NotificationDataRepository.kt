/*
 * Turns incoming push payloads into Notification objects and acts on them. A payload that arrives
 * as a string map is first rebuilt into NotificationData with Gson. From there it takes the same
 * path as a ready NotificationData: receipt is confirmed to the server for most types, and the
 * data is mapped to a Notification. By its type, the notification is then shown, or recorded on
 * the StaffRepository. The mapped Notification is returned whatever the dispatch did.
 */
package app.repository

import app.api.NotificationService
import app.logging.AppLogger
import app.mapper.NotificationMapper
import app.model.NotificationData
import app.model2.Notification
import app.model2.NotificationType
import app.network.ApiClient
import app.repository2.AlarmRepository
import app.repository2.MessageCenterRepository
import app.repository2.NotificationHandler
import app.repository2.NotificationParser
import app.repository2.StaffRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

class NotificationDataRepository(
        networkInstance: ApiClient,
        private val alarmRepository: AlarmRepository,
        private val notificationMapper: NotificationMapper,
        private val messageRepository: MessageCenterRepository,
        private val contactableRepository: StaffRepository,
        private val notificationPlayer: NotificationHandler
) : NotificationParser {

    private val service: NotificationService = networkInstance.retrofit.create(NotificationService::class.java)

    override fun parseNotification(notificationData : Any?, parseContent: Boolean): Notification? {
        // Any other input, including null, yields null without contacting the server.
        if(notificationData is NotificationData) {
            // confirm receipt to the server, except for notification types 2812 and 2817
            if (notificationData.type != 2812 &&
                    notificationData.type != 2817 ) {
                // The confirmation is enqueued and runs asynchronously; both callbacks are empty,
                // so its outcome never affects parsing. The body is a copy of the data with
                // confirmationTime set to now.
                service.confirmNotification(notificationData.id, notificationData.copy(confirmationTime = Date()))
                        .enqueue(object : Callback<NotificationData> {
                            override fun onFailure(call: Call<NotificationData>, t: Throwable) {}
                            override fun onResponse(call: Call<NotificationData>, response: Response<NotificationData>) {}
                        })
            }
            val notification = notificationMapper.toNotification(notificationData, parseContent)
            val type = notification.type
            when(type) {
                is NotificationType.Alarm, is NotificationType.Voice -> {
                    // An alarm or voice notification is shown only when alarmRepository can turn
                    // it into an alarm; a null result skips the display.
                    alarmRepository.toAlarm(notification)?.let {
                        notificationPlayer.showAlarmNotification(notification, it) }
                }
                is NotificationType.Call2 -> {
                    messageRepository.toMessage(notification)?.let {
                        notificationPlayer.showMessageNotification(notification, it) }
                }
                is NotificationType.Message -> {
                    // Message-type notifications are converted back to NotificationData and shown
                    // as a visitor notification.
                    notificationPlayer.showVisitorNotification(notificationMapper.toNotificationData(notification))
                }
                is NotificationType.Video -> {
                    // Video notifications are not displayed here; they only update the staff
                    // repository's notification state.
                    contactableRepository.setNotificationState(notification)
                }
                else -> {}
            }
            return notification
        }
        return null
    }

    override fun parseNotificationMap(notificationStr: Map<String, String>): Notification? {
        // Only malformed JSON is caught and turned into null; other exceptions, including any from
        // parseNotification, propagate.
        return try {
            val jsonParser = JsonParser()
            val gson = Gson()
            // The map is serialised to a JSON object, with every value as a JSON string, so that
            // Gson can bind it to NotificationData.
            val jsonObject = jsonParser.parse(gson.toJson(notificationStr)).asJsonObject
            val notificationData = gson.fromJson(jsonObject, NotificationData::class.java)
            parseNotification(notificationData, parseContent = false)
        } catch (e: JsonSyntaxException) {
            AppLogger.instance.logNotification("[NotificationDataRepository] Unable to parse notification json : $e")
            null
        }
    }
}
