package app.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.model2.Alarm
import app.model2.Message
import app.model2.Notification
import app.model2.Report
import app.repository2.NotificationHandler
import ch.nornetor.carealarmapp.features.report.ReportDownloader
import ch.nornetor.smartalarmv2.R
import com.google.gson.Gson
import java.io.File

/**
 * Shows the app's system notifications: one per alarm, message or report, under its id, on the
 * "NOTIFICATIONS" channel; alarms ring with the ring the notification names, at its volume, on an
 * alarm channel of that ring. The other dependencies that di/NotificationPlayerAppDefinition
 * passes are not part of it.
 */
class NotificationPlayerApp(private val context: Context) : NotificationHandler {

    private val manager = NotificationManagerCompat.from(context)

    override val notificationCount: Int
        get() = context.getSystemService(NotificationManager::class.java).activeNotifications.size

    /**
     * A report that has no local file yet is handed to ReportDownloader, which shows it again
     * once downloaded (tapping it opens the file) or marked as failed.
     */
    override fun showVisitorNotification(visitor: Report) {
        if (visitor.localFileUri == null && !visitor.hasFailed) {
            val input = Data.Builder().putString("REPORT", Gson().toJson(visitor)).build()
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(ReportDownloader::class.java).setInputData(input).build())
        }
        val open = visitor.localFileUri?.let {
            val view = Intent(Intent.ACTION_VIEW, it).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            PendingIntent.getActivity(context, visitor.id, view, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        show(visitor.id, if (visitor.hasFailed) context.getString(R.string.report_failed, visitor.filename) else visitor.filename, open)
    }

    /**
     * The alarm rings with the notification's ring (the file the ring list downloaded, else the
     * device's alarm sound) on the alarm stream at the notification's volume (%), and vibrates when
     * the notification asks for it. A channel's sound is fixed once it exists, so each ring and
     * vibration setting has its own channel. Tapping it opens the app.
     */
    override fun showAlarmNotification(alarm: Notification, parsed: Alarm) {
        val ring = alarm.ringUri?.let { Uri.fromFile(File(it)) } ?: Settings.System.DEFAULT_ALARM_ALERT_URI
        val channel = ALARM_CHANNEL + "_" + (alarm.ringName ?: "default") + if (alarm.viber) "_vibrate" else ""
        manager.createNotificationChannel(NotificationChannel(channel, ALARM_CHANNEL, NotificationManager.IMPORTANCE_HIGH).apply {
            setSound(ring, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
            enableVibration(alarm.viber)
        })
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null && alarm.volume > 0) {
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarm.volume * max / 100, 0)
        }
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, parsed.id, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(parsed.name)
            .setContentText(parsed.location.name)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(open)
            .build()
        manager.notify(parsed.id, notification)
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

    private fun show(id: Int, text: String, open: PendingIntent? = null) {
        manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_HIGH))
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentText(text)
            .setContentIntent(open)
            .build()
        manager.notify(id, notification)
    }

    companion object {
        private const val CHANNEL = "NOTIFICATIONS"
        private const val ALARM_CHANNEL = "ALARMS"
    }
}
