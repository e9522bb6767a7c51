package app.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.model2.Alarm
import app.model2.Message
import app.model2.Notification
import app.model2.Report
import app.repository2.NotificationHandler

/**
 * Shows the app's system notifications: one per alarm, message or report, under its id, on the
 * "NOTIFICATIONS" channel. This holds the notification part only; the sounds and the other
 * dependencies that di/NotificationPlayerAppDefinition passes are not part of it.
 */
class NotificationPlayerApp(private val context: Context) : NotificationHandler {

    private val manager = NotificationManagerCompat.from(context)

    override val notificationCount: Int
        get() = context.getSystemService(NotificationManager::class.java).activeNotifications.size

    override fun showVisitorNotification(visitor: Report) {
        show(visitor.id, visitor.filename)
    }

    override fun showAlarmNotification(alarm: Notification, parsed: Alarm) {
        show(parsed.id, parsed.name)
    }

    override fun showMessageNotification(notification: Notification, msg: Message) {
        show(msg.id, msg.content)
    }

    override fun clearNotifications() {
        manager.cancelAll()
    }

    override fun dismissNotifications() {
        manager.cancelAll()
    }

    /** A mail sent (or given up) removes its notification; a retry leaves it shown. */
    override fun handleResult(result: NotificationHandler.NotificationResult) {
        when (result) {
            is NotificationHandler.NotificationResult.Retry -> {}
            else -> manager.cancel(result.emailId)
        }
    }

    private fun show(id: Int, text: String) {
        manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_HIGH))
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentText(text)
            .build()
        manager.notify(id, notification)
    }

    companion object {
        private const val CHANNEL = "NOTIFICATIONS"
    }
}
