/*
 * Shows an overlay alert dialog for each new alarm and plays a looping alarm sound with it.
 * onAlarmReceived is the entry point. A closed or dismissed alarm tears down the sound, the stop
 * timer and the dialog. A new alarm id builds the dialog and posts showAlarmDialog to the main
 * thread, which replaces any showing dialog and player, starts asynchronous playback, arms a 60 s
 * stop timer and loads the icon. mediaPlayer, dialog and handler are shared by all these paths,
 * and every player call is null-safe, so a failed sound source still leaves the dialog working.
 */
package app.alarm

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import app.logging.AppLogger
import app.model2.Alarm
import app.model2.CallResolution
import com.bumptech.glide.Glide as ImageLoader
import app.repository2.LocalStorageRepository
import app.repository2.SessionInfo
import com.crowdfire.cfalertdialog.CFAlertDialog
import ch.nornetor.smartalarmv2.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.IOException
import kotlin.math.ln

internal class EmergencyAlarmDialog(
    private val context: Context,
    private val enumRepository: LocalStorageRepository,
    private val generalSettingRepository: SessionInfo
) {
    private var mediaPlayer: MediaPlayer? = null
    private var dialog: CFAlertDialog? = null
    private val shownAlarmIds = mutableListOf<Int>()

    /**
     * Glide target that sets the loaded drawable as the dialog's icon when it arrives, which can
     * be after the dialog is already showing; clearing does nothing, so the last icon stays.
     */
    private class IconTarget(
        private val dialog: CFAlertDialog
    ): CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            dialog.setIcon(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit
    }

    /**
     * Loads with the application context, so the request is not tied to an activity lifecycle; it
     * is started only after show() in showAlarmDialog.
     */
    private fun loadIcon(dialog: CFAlertDialog, url: String): IconTarget {
        return ImageLoader
            .with(dialog.context.applicationContext)
            .asDrawable()
            .load(url)
            .into(IconTarget(dialog))
    }

    /**
     * Starts the app's own launch intent with action FIRE_INTENT, and dismisses the dialog only if
     * that intent exists; the sound is stopped and released either way. The 60 s timer stays
     * posted, but stopPlayback then finds a null player and its calls are skipped.
     */
    private fun onLaunchClicked(di: DialogInterface?, which: Int) {
        val mainIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (mainIntent != null) {
            mainIntent.action = "FIRE_INTENT"
            context.startActivity(mainIntent)
            di?.dismiss()
        }
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun showAlarmDialog(builder: CFAlertDialog.Builder, alarm: Alarm) {
        // Stop the current alarm if there is one.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        // Releasing before replacing means a second alarm cuts off the first one's sound instead
        // of leaving two players looping.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        val fireAlarm = "${context.filesDir}/" + generalSettingRepository.sessionVersion
        try {
            mediaPlayer?.setDataSource(fireAlarm)
        } catch (e: IOException) {
            AppLogger.instance.logNotification(
                "[EmergencyDialog] Problem when setting fire sound : ${e.localizedMessage}"
            )
            // With the player nulled, every later mediaPlayer?. call is skipped, so the dialog
            // still shows, only without sound.
            mediaPlayer?.release()
            mediaPlayer = null
        }


        // Logarithmic volume from the configured level
        val volume = (1 - ln(100.0 - generalSettingRepository.sessionStart) / ln(100.0)).toFloat()

        // Max volume for media stream
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.also {
            // Raises the whole music stream to its maximum, the stream a MediaPlayer uses when no
            // audio attributes are set, so the per-player volume below decides the loudness.
            it.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                it.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_VIBRATE
            )
        }
        // The factor follows a log curve of sessionStart: 0 gives 0, 90 gives 1 - ln 10 / ln 100 =
        // 0.5, and 99 gives 1.
        mediaPlayer?.setVolume(volume, volume)
        mediaPlayer?.isLooping = true
        mediaPlayer?.setOnPreparedListener {
            startPlayback(it)
        }
        // Preparation runs asynchronously and playback starts only from the prepared listener, so
        // the main thread is not blocked while the file is read.
        mediaPlayer?.prepareAsync()

        // Stop sound if not answered in 60s.
        handler.removeCallbacksAndMessages(null)
        // Clearing first keeps only one pending stop: with alarms at 0 s and 40 s, the sound stops
        // at 100 s, not at 60 s.
        handler.postDelayed({ stopPlayback() }, 60_000)

        dialog = builder.create()

        // Overlay window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An overlay window type lets the dialog appear over other apps from a non-activity
            // context; TYPE_SYSTEM_ALERT serves the same role before Android O.
            dialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog?.window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }

        dialog?.show()
        dialog?.let {
            // The icon is loaded after show(), so IconTarget updates a dialog that is already
            // visible.
            loadIcon(it, alarm.iconUrl)
        }
    }

    private fun startPlayback(player: MediaPlayer) {
        player.start()
    }

    /**
     * Called by the 60 s timer; the player is released and nulled so later calls in this class see
     * no player.
     */
    private fun stopPlayback() {
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    /**
     * Main-thread handler that holds the stop timer; removeCallbacksAndMessages(null) on it drops
     * every pending stop. It is initialised at construction, before any method that uses it can
     * run.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        /** The alarm type of a fire alarm (the type the site's fire detectors raise). */
        const val FIRE_ALARM_TYPE = 2304
    }

    fun onAlarmReceived(alarm: Alarm) {
        // A closed or dismissed alarm stops whatever dialog and sound are current, not only those
        // of this id, and the id stays in shownAlarmIds.
        if (alarm.status is CallResolution.ClosedByResolution || alarm.status is CallResolution.DismissedResolution) {
            handler.removeCallbacksAndMessages(null)
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
            dialog?.dismiss()
        } else {
            // Each id is shown at most once for the life of this object, even after it was closed,
            // so repeated updates for an open alarm do not restart the sound.
            if (shownAlarmIds.contains(alarm.id)) {
                return
            }
            shownAlarmIds += alarm.id

            // Name followed by the type in parentheses, e.g. "Room 12 (Fire)".
            val title = String.format(
                "%s (%s)",
                alarm.name,
                alarm.typeName
            )
    
            // Not cancelable, so the dialog goes away only through its button or a closed or
            // dismissed update.
            val builder =
                CFAlertDialog.Builder(context).setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle(title)
                    .setMessage(R.string.emergency_popup_message)
                    .setCancelable(false)
                    .setBackgroundResource(R.color.fire_dialog_background)
                    .addButton(
                        context.getString(R.string.to_alarm_button),
                        ResourcesCompat.getColor(
                            context.resources,
                            android.R.color.white,
                            null
                        ),
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorPrimary,
                            null
                        ),
                        CFAlertDialog.CFAlertActionStyle.POSITIVE,
                        CFAlertDialog.CFAlertActionAlignment.END
                    ) { di, which -> onLaunchClicked(di, which) }
    
            // The builder is made on the calling thread, but the dialog is shown from the main
            // looper, where the dialog, player and handler are also touched.
            Handler(Looper.getMainLooper()).post {
                showAlarmDialog(builder, alarm)
            }
        }
    }
}
