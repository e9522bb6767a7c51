/*
 * Runs a foreground service that tracks the server connection for a logged-in user. Intents sent
 * to onStartCommand, chosen by their action string, drive a cycle of ping and relog workers, a
 * fallback alarm clock, an ongoing notification and a repeating loss sound. Login takes the wake
 * and wifi locks, shows the notification and arms the fallback alarm. Each status result then
 * either marks the connection restored (Marker.MarkerOne, sound stopped, alarm pushed out) or lost
 * (Marker.MarkerTwo, sound started, alarm in 60 seconds). When the alarm fires it returns as
 * FALLBACK, and logout tears everything down. loggedIn, degradedMode, loginTimeMillis and the loss
 * player and handler are state shared by these paths.
 */
package ch.nornetor.carealarmapp.firebase

import app.alarm.WifiReconnector
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ch.nornetor.smartalarmv2.R
import app.logging.AppLogger
import app.model2.Marker
import org.koin.core.component.KoinComponent
import app.repository2.PreferenceStore
import app.repository2.SessionInfo
import app.repository2.SettingsRepository
import app.util.NetworkStateHelper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

public class ConnectionService : Service(), KoinComponent {
    private val binder = LocalBinder()

    /**
     * Each dependency is resolved from Koin's root scope only on first use, through the get
     * helpers at the end of the class, so constructing the service resolves none of them.
     */
    private val stateStore: Lazy<SettingsRepository> =
        getKoin().rootScope.let { scope -> lazy { scope.get<SettingsRepository>(SettingsRepository::class, null, null) } }
    private val callbacks: Lazy<WifiReconnector> =
        getKoin().rootScope.let { scope -> lazy { scope.get<WifiReconnector>(WifiReconnector::class, null, null) } }
    private val preferences: Lazy<PreferenceStore> =
        getKoin().rootScope.let { scope -> lazy { scope.get<PreferenceStore>(PreferenceStore::class, null, null) } }
    private val alarmSettings: Lazy<SessionInfo> =
        getKoin().rootScope.let { scope -> lazy { scope.get<SessionInfo>(SessionInfo::class, null, null) } }

    /**
     * Guards acquireWakeLocks: the compareAndSet(false, true) on USER_LOGGED_IN means a repeated
     * login intent does not create and acquire a second pair of locks. Logout sets it back, so the
     * next login takes fresh locks.
     */
    private val loggedIn = AtomicBoolean(false)
    /**
     * True from a FALLBACK until the next RESET_FALLBACK or CONNECTION_CHECK. While it is set, the
     * biometric flag in preferences is true, and a successful status ping arms the alarm after 30
     * seconds instead of the usual delay.
     */
    private val degradedMode = AtomicBoolean(false)

    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Used as the notification's "when" time; 0 means none and is set on logout and on connection
     * loss, and then setWhen is skipped.
     */
    private var loginTimeMillis: Long = 0

    inner class LocalBinder : Binder()

    //region Life-cycle
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        AppLogger.logConnectivity("[ConnectionService] OnCreate()")

        // These lateinit services are used by the alarm, notification and vibration paths, so
        // every later call relies on onCreate having run first.
        notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        alarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        vibrator = applicationContext.getSystemService(VIBRATOR_SERVICE) as Vibrator
        val soundName = getAlarmSettings().getSessionToken().replace(".wav", "")
        connectionLossAlarm = Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + applicationContext.packageName + "/raw/"
                    + soundName
        )
        // Channels exist only from API 26 on, and "CONNECTION_CHANNEL" must exist before
        // showNotification posts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            when (intent.action) {
                "USER_LOGGED_IN" -> {
                    loginTimeMillis = Calendar.getInstance().timeInMillis

                    AppLogger.logConnectivity("[ConnectionService] User logged in.")
                    // Only the first login after a logout takes the locks; later login intents
                    // just refresh loginTimeMillis and the restored state.
                    if (loggedIn.compareAndSet(false, true)) {
                        acquireWakeLocks()
                    }
                    // Login also counts as a restored connection, so a stored MarkerTwo switches
                    // back to MarkerOne and a playing loss sound stops.
                    onConnectionRestored()
                }
                "USER_LOGGED_OUT" -> {
                    AppLogger.logConnectivity("[ConnectionService] User logged out.")
                    // The sound is stopped before the service stops, so the player is released and
                    // no replay stays queued on the handler.
                    if (lossPlayer != null) {
                        stopLossSound()
                    }
                    stopForegroundService()
                    // Cleared after teardown so that a later USER_LOGGED_IN acquires new locks.
                    loggedIn.set(false)
                    loginTimeMillis = 0
                }
                "RESET_FALLBACK" -> {
                    AppLogger.logConnectivity("Reset fallback")
                    // Degraded mode ends only once: if it is already off, compareAndSet fails and
                    // the preference is not written again.
                    if (degradedMode.compareAndSet(true, false)) {
                        AppLogger.logConnectivity("[INFO] Ending degraded mode")
                        getPreferences().setBiometricEnabled(false)
                    }
                    val contentText = getString(R.string.TRANSLATION_NEWAPP_CONNECTED)
                    showNotification(contentText, false)
                    onConnectionRestored()
                    scheduleAlarmClock(System.currentTimeMillis() + getFallbackDelayMillis())
                }
                "CONNECTION_CHECK" -> {
                    AppLogger.logConnectivity("Start connection check in ConnectionService")
                    if (degradedMode.compareAndSet(true, false)) {
                        AppLogger.logConnectivity("[INFO] Ending degraded mode")
                        getPreferences().setBiometricEnabled(false)
                    }
                    // schedulePingWorker also cancels the pending fallback alarm.
                    schedulePingWorker()
                }
                "PING_CELL_FAILED" -> {
                    AppLogger.logConnectivity("[ConnectionService] Ping cellular failed (${NetworkStateHelper.describeConnection(applicationContext)})")
                    // A failed cellular or wifi ping only notifies the reconnector; the connection
                    // state, notification and alarm are left as they are.
                    getCallbacks().onCellularPingFailed()
                }

                "PING_CELL_SUCCESS" -> {
                    AppLogger.logConnectivity("[ConnectionService] Ping cellular success (${NetworkStateHelper.describeConnection(applicationContext)})")
                    // On success the state is restored first, then the reconnector is told, and
                    // then a new ping worker replaces any pending one.
                    onConnectionRestored()
                    getCallbacks().onCellularPingSucceeded()
                    schedulePingWorker()
                }
                "PING_WIFI_FAILED" -> {
                    AppLogger.logConnectivity("[ConnectionService] Ping wifi failed (${NetworkStateHelper.describeConnection(applicationContext)})")
                    getCallbacks().onWifiPingFailed()
                }

                "PING_WIFI_SUCCESS" -> {
                    AppLogger.logConnectivity("[ConnectionService] Ping wifi success (${NetworkStateHelper.describeConnection(applicationContext)})")
                    onConnectionRestored()
                    getCallbacks().onWifiPingSucceeded()
                    schedulePingWorker()
                }

                "PING_STATUS_SUCCESS" -> {
                    AppLogger.logConnectivity("[ConnectionService] Ping status success (${NetworkStateHelper.describeConnection(applicationContext)})")
                    onConnectionRestored()
                    val contentText = getString(R.string.TRANSLATION_NEWAPP_CONNECTED)
                    showNotification(contentText, false)
                    // Example: a session last-seen of 300 seconds gives a normal delay of 270,000
                    // ms, while in degraded mode the alarm fires after 30,000 ms, so FALLBACK and
                    // the next ping come sooner.
                    val fallbackDelay = if (degradedMode.get()) {
                        30_000L
                    } else {
                        getFallbackDelayMillis()
                    }
                    scheduleAlarmClock(System.currentTimeMillis() + fallbackDelay)
                }

                "PING_STATUS_FAILED" -> {
                    AppLogger.logConnectivity("[WARN][ConnectionService] Ping status unauthorized. Trying to relog.")
                    // Only queues the relog worker, which also cancels the fallback alarm; the
                    // state and notification are unchanged here.
                    scheduleRelogWorker()
                }

                "PING_STATUS_TIMEDOUT" -> {
                    AppLogger.logConnectivity("[WARN][ConnectionService] Ping status timeout)")
                    // Marking the connection lost first switches the state to MarkerTwo and may
                    // start the loss sound before the alerting notification. The alarm then
                    // retries in 60 seconds.
                    onConnectionLost()
                    val contentText = getString(R.string.TRANSLATION_NEWAPP_NOT_CONNECTED)
                    showNotification(contentText, true)
                    scheduleAlarmClock(System.currentTimeMillis() + 60_000L)
                    getCallbacks().reconnect()
                }

                "RELOG_SUCCESS" -> {
                    AppLogger.logConnectivity("[ConnectionService] Relog success")
                    // Other receivers in the app get RELOG_SUCCESS before the state and
                    // notification are updated.
                    sendBroadcast(Intent("RELOG_SUCCESS"))
                    onConnectionRestored()
                    val contentText = getString(R.string.TRANSLATION_NEWAPP_CONNECTED)
                    showNotification(contentText, false)
                    scheduleAlarmClock(System.currentTimeMillis() + getFallbackDelayMillis())
                }
                "RELOG_FAILED" -> {
                    AppLogger.logConnectivity("[WARN][ConnectionService] Relog failure")
                    onConnectionLost()
                    val contentText = getString(R.string.TRANSLATION_NEWAPP_NOT_CONNECTED)
                    showNotification(contentText, true)
                    scheduleAlarmClock(System.currentTimeMillis() + 60_000L)
                }

                "CONNECTION_LOGIN_FAILURE" -> {
                    AppLogger.logConnectivity("[ConnectionService] Failed to reach server during login.")
                    getCallbacks().reconnect()
                }

                "FALLBACK" -> {
                    AppLogger.logConnectivity("No ping notification from server for a while -> Ping fallback")
                    // Arrives from the alarm set by scheduleAlarmClock. Degraded mode and the
                    // biometric flag are switched on only at the start of an episode, but every
                    // FALLBACK schedules a ping.
                    if (degradedMode.compareAndSet(false, true)) {
                        AppLogger.logConnectivity("[WARN] Starting degraded mode")
                        getPreferences().setBiometricEnabled(true)
                    }
                    schedulePingWorker()
                }
            }
        }

        // The restart mode returned is the one from the base Service.
        return super.onStartCommand(intent, flags, startId)
    }
    //endregion

    //region Notifications
    private fun showNotification(contentText: String, sound: Boolean = false) {
        // The activity is addressed by its class name string, so tapping the notification opens it
        // in this package.
        val restartService = Intent()
        restartService.setComponent(
            ComponentName(
                applicationContext.packageName,
                "ch.nornetor.carealarmapp.MainActivity"
            )
        )
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent each call instead of
        // creating a new one.
        val pendingRestartService: PendingIntent? = PendingIntent.getActivity(
            applicationContext,
            1,
            restartService,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, "CONNECTION_CHANNEL")
            .setSmallIcon(baseContext.applicationInfo.icon)
            .setAutoCancel(false)
            .setContentTitle("motica care")
            .setContentText(contentText)
            .setOngoing(true)
            .apply {
                if (loginTimeMillis > 0L) {
                    setWhen(loginTimeMillis)
                }
                setShowWhen(true)
            }
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingRestartService)
        // Vibration happens only when requested and when the device is neither charging nor in a
        // call. On API 26+ the vibrator is driven directly; older versions attach the pattern to
        // the notification instead.
        if (sound && !isCharging() && !isInCall()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vibrator.vibrate(
                VibrationEffect.createWaveform(
                    VIBRATION_PATTERN, -1
                )
            )
            else builder.setVibrate(VIBRATION_PATTERN)
        }
        val notification: Notification = builder.build()
        // Foreground id 1 makes each call replace the same notification, and setOnlyAlertOnce
        // keeps updates from alerting again.
        startForeground(1, notification)
    }

    private fun isCharging(): Boolean {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Reads the sticky battery broadcast without registering a receiver;
        // may be null on devices without a battery
        val batteryStatus = applicationContext.registerReceiver(null, ifilter)

        // EXTRA_PLUGGED is 0 on battery and defaults to -1 here when missing; only AC, USB and
        // wireless count as charging.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)

        return status?.let { it == BatteryManager.BATTERY_PLUGGED_AC || it == BatteryManager.BATTERY_PLUGGED_USB
                || it == BatteryManager.BATTERY_PLUGGED_WIRELESS }   ?: false
    }

    /**
     * Only CALL_STATE_OFFHOOK counts as a call, so ringing and idle return false, and so does a
     * missing TelephonyManager.
     */
    private fun isInCall() =
        (applicationContext.getSystemService(TELEPHONY_SERVICE) as TelephonyManager?)?.callState == TelephonyManager.CALL_STATE_OFFHOOK

    private fun createNotificationChannel() {
        val notificationChannel =
            NotificationChannel("CONNECTION_CHANNEL", "Connection Notifications", NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.description = "Connection Notifications"
        // The channel is silent, so audible alerts come only from the vibration and the loss
        // sound.
        notificationChannel.setSound(null, null)
        notificationChannel.enableLights(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }
    //endregion

    //region Functionalities
    private fun schedulePingWorker() {
        // When preferences report not online, no worker is queued and RECONNECT_NOT_LOGGED is
        // broadcast instead; the sync time and alarm are left untouched.
        if (!getPreferences().isOnline()) {
            sendBroadcast(Intent("RECONNECT_NOT_LOGGED"))
            return
        }
        getPreferences().setLastSyncTime(Calendar.getInstance().timeInMillis)
        val fallbackIntent = createFallbackIntent()
        // The cancel matches the alarm set earlier because createFallbackIntent rebuilds an equal
        // PendingIntent (same service, action and request code 10).
        alarmManager.cancel(fallbackIntent)
        // If the worker asks for a retry, WorkManager waits linearly: 10 s, then 20 s, then 30 s
        // and so on.
        val pingRequest = OneTimeWorkRequest.Builder(PingStaffStatusWorker::class.java)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000L, TimeUnit.MILLISECONDS)
            .build()
        // The unique name with REPLACE means a pending ping worker is replaced, so only one
        // "PingStaffStatusWorker" chain exists at a time.
        WorkManager.getInstance()
            .beginUniqueWork(
                "PingStaffStatusWorker",
                ExistingWorkPolicy.REPLACE,
                pingRequest
            )
            .enqueue()
    }

    private fun scheduleRelogWorker() {
        // When not online this returns without any broadcast, unlike schedulePingWorker.
        if (!getPreferences().isOnline()) return
        val fallbackIntent = createFallbackIntent()
        alarmManager.cancel(fallbackIntent)
        val relogRequest = OneTimeWorkRequest.Builder(RelogWorker::class.java)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000L, TimeUnit.MILLISECONDS)
            .build()
        WorkManager.getInstance()
            .beginUniqueWork(
                "RelogWorker",
                ExistingWorkPolicy.REPLACE,
                relogRequest
            )
            .enqueue()
    }

    /**
     * The locks are acquired without a timeout and stay held until stopForegroundService releases
     * them.
     */
    @SuppressLint("WakelockTimeout")
    private fun acquireWakeLocks() {
        val logger = AppLogger
        logger.logConnectivity("[ConnectionService] Start Foreground service")
        logger.logConnectivity("[ConnectionService] Acquiring wake lock ...")
        // A partial wake lock keeps the CPU running with the screen off, and the high-performance
        // wifi lock keeps the wifi radio active.
        val wakeLock = getSystemService(POWER_SERVICE).run { this as PowerManager }
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SmartCare:ConnectionWakeLock")
            .apply { acquire() }
        this.wakeLock = wakeLock
        val wifiLock = applicationContext.getSystemService(WIFI_SERVICE).run { this as WifiManager }
            .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "SmartCare:ConnectionWifiLock")
            .apply { acquire() }
        this.wifiLock = wifiLock
        logger.logConnectivity("[ConnectionService] Wake lock acquired")


        val contentText = getString(R.string.TRANSLATION_NEWAPP_CONNECTED)
        showNotification(contentText, false)

        getPreferences().setLastSyncTime(Calendar.getInstance().timeInMillis)
        // Login starts in normal mode, so the biometric flag used by degraded mode is cleared
        // here.
        getPreferences().setBiometricEnabled(false)

        // Arms the first fallback alarm; from here on, ping results and FALLBACK keep moving it.
        scheduleAlarmClock(System.currentTimeMillis() + getFallbackDelayMillis())
    }

    private fun scheduleAlarmClock(triggerAtMillis: Long) {
        val fallbackIntent = createFallbackIntent()
        alarmManager.cancel(fallbackIntent)
        // setAlarmClock gives an exact alarm that the system treats as user-visible. Cancelling
        // first ensures only one fallback alarm is pending.
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(triggerAtMillis, fallbackIntent), fallbackIntent)
    }

    private fun createFallbackIntent(): PendingIntent {
        val fallbackIntent = Intent(applicationContext, ConnectionService::class.java)
        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        fallbackIntent.action = "FALLBACK"
        // On API 26 and later, the alarm starts the service as a foreground service.
        return if (Build.VERSION.SDK_INT >= 26) PendingIntent.getForegroundService(
            applicationContext, 10, fallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        else PendingIntent.getService(applicationContext, 10, fallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * The session last-seen value is in seconds, minus a 30-second margin: for example, 300 gives
     * 300,000 − 30,000 = 270,000 ms.
     */
    private fun getFallbackDelayMillis() = TimeUnit.SECONDS.toMillis(getAlarmSettings().getSessionLastSeen()) - 30_000L

    private fun startLossSound() {
        AppLogger.logConnectivity("[ConnectionService] Start playing connectivity loss sound.")
        // The Handler binds to the looper of the calling thread, which is where replays are
        // posted.
        lossHandler = Handler()
        val audioManager = applicationContext.getSystemService(AUDIO_SERVICE).run { this as AudioManager? }
        if (audioManager != null) {
            // MediaPlayer.create can return null, so the following calls are null-aware and the
            // sound then simply does not play.
            lossPlayer = MediaPlayer.create(applicationContext, connectionLossAlarm)
            lossPlayer?.setVolume(1.0f, 1.0f)
            // The music stream is set to a percentage of its maximum: for example, 80 with a
            // maximum of 15 gives 80 × 15 / 100 = 12.
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, getAlarmSettings().getSessionCreated()
                    .times(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                    .div(100).toInt(), AudioManager.FLAG_VIBRATE
            )
            // This forms the repeat loop: the sound plays, completes, waits, then starts again
            // until stopLossSound.
            lossPlayer?.setOnCompletionListener { lossPlayer: MediaPlayer ->
                onLossSoundCompleted(
                    this, lossPlayer
                )
            }
            lossPlayer?.start()
        }
    }

    private fun onLossSoundCompleted(service: ConnectionService, lossPlayer: MediaPlayer) {
        // The wait is the session-expiry value in seconds; for example, 10 gives 10,000 ms between
        // the end of one play and the next start. If stopLossSound has cleared the handler,
        // nothing is posted.
        service.lossHandler?.postDelayed({
            replayLossSound(
                this@ConnectionService
            )
        }, TimeUnit.SECONDS.toMillis(getAlarmSettings().getSessionExpiry()))
    }

    private fun replayLossSound(service: ConnectionService)  {
        service.lossPlayer?.start()
    }

    /**
     * The player is stopped and released, and queued replays are removed, so no delayed replay
     * reaches a released player.
     */
    private fun stopLossSound() {
        AppLogger.logConnectivity("[ConnectionService] Stop playing connectivity loss sound.")
        lossPlayer?.stop()
        lossPlayer?.release()
        lossPlayer = null
        lossHandler?.removeCallbacksAndMessages(null)
        lossHandler = null
    }

    private fun onConnectionLost() {
        // Acts only on a MarkerOne to MarkerTwo transition, so repeated failures neither restart
        // the sound nor reset the state. A null LiveData value does nothing.
        if (getStateStore().getSettingsLive().value is Marker.MarkerOne) {
            getStateStore().saveSettings(Marker.MarkerTwo())
            loginTimeMillis = 0
            if (getAlarmSettings().isSessionValid()) {
                startLossSound()
            }
        }
    }

    private fun onConnectionRestored() {
        // Mirrors onConnectionLost: only a MarkerTwo to MarkerOne transition saves state and stops
        // the sound.
        if (getStateStore().getSettingsLive().value is Marker.MarkerTwo) {
            getStateStore().saveSettings(Marker.MarkerOne())
            if (getAlarmSettings().isSessionValid() && lossPlayer != null) {
                stopLossSound()
            }
        }
    }

    private fun stopForegroundService() {
        AppLogger.logConnectivity("[ConnectionService] Stop Foreground service")
        // The unique workers and the fallback alarm are cancelled before the locks are released,
        // so no later ping or FALLBACK restarts the cycle after logout.
        WorkManager.getInstance().cancelUniqueWork("PingStaffStatusWorker")
        WorkManager.getInstance().cancelUniqueWork("RelogWorker")
        WorkManager.getInstance().cancelUniqueWork("PingWorker")

        val fallbackIntent = createFallbackIntent()
        alarmManager.cancel(fallbackIntent)

        // Each lock is released only if it is still held.
        wakeLock?.apply {
            if (isHeld) {
                release()
            }
        }

        wifiLock?.apply {
            if (isHeld) {
                release()
            }
        }

        // stopForeground(true) also removes the notification, and stopSelf then ends the service.
        stopForeground(true)
        stopSelf()
    }
    //endregion

    companion object {
        /**
         * Vibrates immediately for 500 ms, pauses 500, vibrates 500, then pauses 500; -1 at the
         * call site means the pattern does not repeat.
         */
        private val VIBRATION_PATTERN = longArrayOf(0, 500, 500, 500, 500)
    }

    private lateinit var notificationManager: NotificationManager
    private lateinit var alarmManager: AlarmManager
    private lateinit var vibrator: Vibrator
    /**
     * lossHandler and lossPlayer are set together in startLossSound and cleared together in
     * stopLossSound, and a non-null lossPlayer marks the sound as active.
     */
    private var lossHandler: Handler? = null
    private lateinit var connectionLossAlarm: Uri
    private var lossPlayer: MediaPlayer? = null

    /**
     * Reading .value here triggers the lazy Koin lookup on first call.
     */
    private fun getCallbacks() = callbacks.value
    private fun getStateStore() = stateStore.value

    private fun getAlarmSettings() = alarmSettings.value

    private fun getPreferences() = preferences.value
}

/** Koin's root scope, read under the name the service uses. */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
private val org.koin.core.Koin.rootScope: org.koin.core.scope.Scope
    get() = scopeRegistry.rootScope
