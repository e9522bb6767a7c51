/*
 * Turns NotificationData into the Notification model. The ring id is resolved to a config name and
 * value through ConfigRepository, and the numeric type is resolved to a NotificationType.
 * toNotificationData reads the notification's content as ReportData JSON and builds a Report from
 * it. It does not rebuild NotificationData.
 */
package app.mapper

import app.model.NotificationData
import app.model.ReportData
import app.model2.Notification
import app.model2.NotificationType
import app.model2.Report
import app.repository2.ConfigRepository
import app.repository2.PreferenceStore
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationMapper : KoinComponent {
    private val typeResolver: ConfigRepository by inject()
    private val sessionStore: PreferenceStore by inject()

    /**
     * Codes 2811, 2812 and 2814 to 2817 each map to their own type; any other code, including
     * 2813, falls back to Reminder.
     */
    private fun toNotificationType(
        intType: Int
    ) = when (intType) {
        2811 -> NotificationType.Alarm
        2812 -> NotificationType.Picture
        2814 -> NotificationType.Voice
        2815 -> NotificationType.Call2
        2816 -> NotificationType.Video
        2817 -> NotificationType.Message
        else -> NotificationType.Reminder
    }

    fun toNotification(notificationData: NotificationData, parseContent: Boolean): Notification {
        // When parseContent is true, Gson serializes the content to a JSON string; otherwise the
        // content's toString is used, and null content stays null.
        val contentObj = if (parseContent) Gson().toJson(notificationData.content) else notificationData.content?.toString()

        return Notification(
            notificationData.id,
            notificationData.staffId,
            notificationData.staffName,
            notificationData.sentTime,
            notificationData.confirmationTime,
            notificationData.viber,
            typeResolver.getConfigName(notificationData.ringId),
            typeResolver.getConfigValue(notificationData.ringId),
            notificationData.volume,
            notificationData.tts,
            notificationData.pictureUri,
            toNotificationType(notificationData.type),
            contentObj
        )
    }

    /**
     * The content must hold JSON matching ReportData. The second Report field joins the session
     * user name and displayName with no separator; for example "u1" and "Lobby" give "u1Lobby".
     */
    fun toNotificationData(
        notification: Notification
    ) = Gson().fromJson(notification.content, ReportData::class.java).run {
        Report(
            id,
            sessionStore.getUserName() + displayName,
            staffId,
            displayName,
            null
        )
    }
}
