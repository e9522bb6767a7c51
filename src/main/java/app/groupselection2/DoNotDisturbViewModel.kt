/*
 * Runs a do-not-disturb countdown whose length steps through fixed durations, backed by a system
 * alarm clock, and forwards staff status changes and reconnect requests to repositories. startDnd
 * picks the next duration, shows it at once and, after a short delay, startTimer records the start
 * instant, sets the alarm and persists start and duration. updateRunnable then reposts itself each
 * second to publish the remaining time until it reaches zero. The start and duration are stored in
 * preferences, so restoreTimer can resume the countdown after the view model is recreated. The
 * alarm calls need the application context, which only updateStaffStatus supplies.
 */
package app.groupselection2

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.Failure
import app.domain.UseCase
import app.model2.Mode
import app.model2.Picture
import app.model2.Role
import app.model2.StaffContact
import app.repository2.AuthRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.repository2.StaffRepository
import core.result.Resource
import domain.interactor.InitialLoading
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Manages the do-not-disturb countdown, its alarm and the staff status on the profile screen.
 */
class DoNotDisturbViewModel (
        private val contactableRepository: StaffRepository,
        private val preferencesRepository: PreferenceStore,
        private val pictureRepository: PictureRepository,
        private val loginRepository: AuthRepository,
        private val initialLoading: InitialLoading
) : ViewModel() {

    companion object {
        /**
         * These steps are ascending, and nextDurationMillis depends on that order because it
         * returns the first step longer than the time left.
         */
        private val DURATIONS_MILLIS = longArrayOf(
                TimeUnit.MINUTES.toMillis(15),
                TimeUnit.MINUTES.toMillis(30),
                TimeUnit.MINUTES.toMillis(45),
                TimeUnit.MINUTES.toMillis(60)
        )
    }

    var role: Role? = null

    private var appContext: Context? = null
    private val loadingState = MutableLiveData<Boolean>(false)
    private val loading: LiveData<Boolean> = loadingState

    private val handler: Handler = Handler()
    /**
     * Both fields use -1 to mean unset: durationMillis is -1 before any duration is chosen, and
     * endTimeMillis is -1 until startTimer records the start instant.
     */
    private var durationMillis = -1L
    private var endTimeMillis = -1L
    private val remainingText = MutableLiveData<String>()

    private val updateRunnable = object : Runnable {
        override fun run() {
            // endTimeMillis holds the start instant, so start + duration is the end; at 0 or below
            // formatTime gives "" and the runnable stops reposting.
            val remainingMillis = endTimeMillis + durationMillis - System.currentTimeMillis()
            remainingText.value = formatTime(remainingMillis)
            if (remainingMillis > 0) {
                handler.postDelayed(this, 1000) // Update every second
            }
        }
    }

    private val startRunnable = Runnable {
        startTimer()
    }

    /**
     * Clears the persisted start and duration, cancels the alarm and turns the alarm sound flag
     * off.
     */
    fun reset() {
        preferencesRepository.setLastAlarmTime(-1L)
        preferencesRepository.setTokenExpiry(-1L)

        cancelAlarm()
        preferencesRepository.setAlarmSound(false)
    }

    /**
     * Stops the per-second updates so the handler does not keep reposting the runnable after the
     * view model is gone.
     */
    override fun onCleared() {
        handler.removeCallbacks(updateRunnable)
        super.onCleared()
    }

    /**
     * For example, with a 30 minute timer started 10 minutes ago, 20 minutes remain, so this
     * returns 30 minutes. Before the start runnable fires, the remaining time equals the chosen
     * duration, so tapping again moves from 15 to 30 minutes. Once nothing is longer than the
     * remaining time, such as a pending 60 minute choice, it stays at 60 minutes.
     */
    private fun nextDurationMillis(): Long {
        val remaining = when {
                durationMillis == -1L -> 0L
                endTimeMillis == -1L -> durationMillis
                else -> endTimeMillis + durationMillis - System.currentTimeMillis()
            }

        for (duration in DURATIONS_MILLIS) {
            if (duration > remaining) {
                return duration
            }
        }

        return DURATIONS_MILLIS.last()
    }

    /**
     * Shows loading until InitialLoading reports back, and clears it on both success and failure.
     */
    fun reconnect() {
        loadingState.value = true
        viewModelScope.launch {
            initialLoading.execute(UseCase.None()) { it.fold(::onFailure, ::onSuccess) }
        }
    }

    private fun onFailure(failure: Failure) {
        loadingState.value = false
    }

    private fun onSuccess(success: Boolean?) {
        loadingState.value = false
    }

    fun setGroups(groups: List<Int>) {
        preferencesRepository.permittedIds = groups
    }

    fun updateRole(role: Role) {
        preferencesRepository.notificationCount = role.roleId
    }

    /**
     * Each read asks the repository again, using whatever loginAttempts currently holds.
     */
    val dndStatus: LiveData<StaffContact>
        get() = contactableRepository.getRoleLive(preferencesRepository.loginAttempts)

    val loadingStatus: LiveData<Boolean>
        get() = loading

    val pictures: LiveData<Resource<Picture>>
        get() = pictureRepository.picturesLive

    /**
     * Picks the next duration step (15, 30, 45 or 60 minutes) and starts the countdown
     * after a short delay.
     */
    fun startDnd() {
        cancelAlarm()

        // If the timer has already started, move the start time based on the timer which is
        // already running
        handler.removeCallbacks(startRunnable)
        handler.removeCallbacks(updateRunnable)
        // This must run before endTimeMillis is reset on the next line, because nextDurationMillis
        // reads the running timer's start to work out the time left.
        durationMillis = nextDurationMillis()
        endTimeMillis = -1L
        remainingText.value = formatTime(durationMillis)
        // The 1.5 second delay lets repeated calls step through the durations before the alarm is
        // actually set.
        handler.postDelayed(startRunnable, 1500)
    }

    /**
     * Does nothing if no activity has been given yet, because the alarm manager comes from the
     * activity's application context.
     */
    private fun setAlarm(alarmTime: Long) {
        val alarmManager: AlarmManager? = appContext?.getSystemService(
                Context.ALARM_SERVICE) as AlarmManager?
        val alarmIntent: PendingIntent = PendingIntent.getBroadcast(appContext, 1212,
                Intent("com.example.app.dndtimerend"),
                PendingIntent.FLAG_IMMUTABLE)
        // The same PendingIntent is used as the alarm clock's show intent and as the broadcast
        // fired when the alarm goes off.
        val alarmClock = AlarmManager.AlarmClockInfo(alarmTime, alarmIntent)
        alarmManager?.setAlarmClock(alarmClock, alarmIntent)
    }

    private fun startTimer() {
        endTimeMillis = System.currentTimeMillis()
        setAlarm(endTimeMillis + durationMillis)

        handler.post(updateRunnable)

        // Persisting the start and duration lets restoreTimer rebuild the countdown later.
        preferencesRepository.setLastAlarmTime(endTimeMillis)
        preferencesRepository.setTokenExpiry(durationMillis)
    }

    private fun cancelAlarm() {
        // The intent is built with the same request code and action as in setAlarm, so it matches
        // the scheduled alarm and cancel removes it.
        appContext?.let {
            val alarmManager = it.getSystemService(
                    Context.ALARM_SERVICE) as AlarmManager?
            val alarmIntent = PendingIntent.getBroadcast(it, 1212,
                    Intent("com.example.app.dndtimerend"),
                    PendingIntent.FLAG_IMMUTABLE)
            alarmManager?.cancel(alarmIntent)
        }
    }

    /**
     * 10:14
     */
    private fun formatTime(remainingMillis: Long): String {
        if (remainingMillis <= 0) {
            return ""
        }

        // For example, 614000 ms gives 10 minutes, with 14000 ms left over, which is 14 seconds,
        // so the result is "10:14". Minutes are not capped, so 65 minutes shows as "65:00".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis - TimeUnit.MINUTES.toMillis(
                minutes))

        return String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /**
     * If the stored timer has already run out, no update is posted and the LiveData keeps whatever
     * value it last held.
     */
    fun restoreTimer(): LiveData<String> {
        val startTime = preferencesRepository.getLastAlarmTime()
        val durationMillis = preferencesRepository.getTokenExpiry()
        val remaining = (startTime + durationMillis) - System.currentTimeMillis()

        if (remaining > 0) {
            endTimeMillis = startTime
            this.durationMillis = durationMillis
            handler.post(updateRunnable)
        }

        return remainingText
    }

    fun endDoNotDisturb() {
        preferencesRepository.setLastAlarmTime(-1L)
        preferencesRepository.setTokenExpiry(-1L)

        handler.removeCallbacks(updateRunnable)
        handler.removeCallbacks(startRunnable)
        endTimeMillis = -1L
        durationMillis = -1L
        // The auth refresh runs in viewModelScope, so it is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            loginRepository.refreshAuth()
        }
        remainingText.value = ""
    }

    fun updateStaffStatus(activity: Activity, staffStatus: Mode): LiveData<Resource<Mode>> {
        // The application context is kept so the alarm calls in startDnd, setAlarm and
        // cancelAlarm have a context to work with; it is never cleared here.
        this.appContext = activity.applicationContext

        // ModeC starts or extends the countdown with the alarm sound on, while ModeB and ModeF
        // stop everything. Any other mode changes nothing here and is only passed on to the
        // repository.
        when (staffStatus) {
            is Mode.ModeC -> {
                preferencesRepository.setAlarmSound(true)
                startDnd()
            }

            is Mode.ModeB, is Mode.ModeF -> {
                cancelAlarm()

                preferencesRepository.setLastAlarmTime(-1L)
                preferencesRepository.setTokenExpiry(-1L)
                // ModeB turns the alarm sound flag off, and ModeF turns it on.
                preferencesRepository.setAlarmSound(staffStatus !is Mode.ModeB)

                handler.removeCallbacks(updateRunnable)
                handler.removeCallbacks(startRunnable)
                endTimeMillis = -1L
                durationMillis = -1L
                remainingText.value = ""
            }
            else -> {}
        }

        return loginRepository.staffStatusLive(staffStatus)
    }
}
