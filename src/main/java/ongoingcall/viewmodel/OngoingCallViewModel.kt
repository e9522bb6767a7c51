/*
 * Tracks up to two telephony calls, a current one and one on hold, and exposes their state and
 * audio settings as LiveData for an in-call screen. onCallAdded moves any current call into the
 * paused slot, installs the new call, and starts a server communication and a local contact lookup
 * that fill in display details. A CallStateCallback registered on each call feeds state changes
 * back and calls removeCall on disconnect. removeCall closes the server record, promotes the
 * paused call and may resume it. Audio routes arrive through the CallAudioStateSource listener,
 * which is registered in init and removed in onCleared.
 */
package ongoingcall.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.DisconnectCause
import android.telecom.VideoProfile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.actions.CallStatusViewModel
import app.contacts.actions.CommunicationPairViewModel
import app.contacts.actions.CommunicationSendViewModel
import app.contacts.actions.CommunicationStatusViewModel
import app.contacts.actions.GetContactableByPhoneUseCase
import app.logging.AppLogger
import app.model2.Communication
import app.model2.ResidentFilter
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import helpers.ActivityHelper
import audio.AudioRoute
import callmodel.CallDisplayInfo
import callmodel.CallItem
import ch.nornetor.carealarmapp.dialer.service.CallService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permission.HasPermissionUseCase
import core.result.ResourceStatus
import telecom.CallAudioStateSource

class OngoingCallViewModel(
    val context: Context,
    val preferencesRepository: PreferenceStore,
    val getContactableByPhone: GetContactableByPhoneUseCase,
    val openCommunicationUseCase: CommunicationSendViewModel,
    val closeCommunicationUseCase: CallStatusViewModel,
    val closeAllCommunicationsUseCase: CommunicationStatusViewModel,
    val transferCommunicationsUseCase: CommunicationPairViewModel,
    private val enumRepository: LocalStorageRepository,
    private val hasPermissionUseCase: HasPermissionUseCase,
    private val audioInteractor: CallAudioStateSource
) : ViewModel(), CallAudioStateSource.Listener {

    /**
     * The call shown as active. When a second call is added, the previous current call moves to
     * pausedCall.
     */
    val currentCall: MutableLiveData<CallItem?> = MutableLiveData()
    var pausedCall: MutableLiveData<CallItem?> = MutableLiveData()

    val audioActive: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Created only in enterInCallMode and only used below API 26.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var connected: Boolean = false
    /**
     * transferring, ended and userRejected stop removeCall from toggling hold on the promoted
     * call; removeCall resets them only when a paused call was promoted.
     */
    var transferring: Boolean = false
    private var ended: Boolean = false
    var userRejected: Boolean = false
    private var paused: Boolean = false
    private var dialing: Boolean = false

    fun isConnected() = connected
    fun setConnected(value: Boolean) { connected = value }
    fun setEnded(value: Boolean) { ended = value }
    fun isPaused() = paused
    fun setPaused(value: Boolean) { paused = value }
    fun isDialing() = dialing
    fun setDialing(value: Boolean) { dialing = value }

    /**
     * Read once at construction and used only to seed audioRoute; later routes come through
     * updateAudioRoutes.
     */
    private val callAudioState: CallAudioState? = CallService.getInstance()?.callAudioState

    /** Used for rendering the
     * microphone button.
     */
    val microphoneMuted: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Exposed for rendering the speaker button.
     */
    val speakerphoneOn: MutableLiveData<Boolean> = MutableLiveData(false)

    val holdState: MutableLiveData<Boolean> = MutableLiveData(false)

    val audioRoute: MutableLiveData<AudioRoute?> = MutableLiveData(AudioRoute.fromRoute(callAudioState?.route))

    /**
     * Audio routes supported by the current call.
     */
    private val supportedAudioRoutes = MutableLiveData<Set<AudioRoute>>()

    /**
     * Routes are computed at once when the service already has an audio state, so the UI has
     * values before the first callback.
     */
    init {
        val callAudioState = CallService.getInstance()?.callAudioState
        if (callAudioState != null) {
            updateAudioRoutes(callAudioState)
        }
        // The ViewModel registers itself to receive audio route changes until it is cleared.
        audioInteractor.addListener(this)
    }

    override fun onCleared() {
        audioInteractor.removeListener(this)
        super.onCleared()
    }

    val currentCallItem: LiveData<CallItem?>
        get() = currentCall

    val pausedCallItem: LiveData<CallItem?>
        get() = pausedCall

    val audioActiveState: LiveData<Boolean>
        get() = audioActive

    /**
     * Each get builds a new mapped LiveData, so an observer should read this property once and
     * keep that reference.
     */
    val callState: LiveData<Int?>
        get() = Transformations.map(currentCall) { it?.callState }

    /**
     * When emitterId is null or differs from preferencesRepository.loginAttempts, the emitter's
     * name and picture are shown; otherwise the receiver's are shown. The returns inside also exit
     * the map lambda, so the number-only result below is used only when there is no communication.
     * A missing number becomes an empty string.
     */
    val currentCallInfo: LiveData<CallDisplayInfo?>
        get() = Transformations.map(currentCall) { callItem ->
            if (callItem == null) return@map null
            callItem.communication?.also { comm ->
                return@map if (comm.emitterId == null || comm.emitterId != preferencesRepository.loginAttempts) {
                    CallDisplayInfo(getPhoneNumber(callItem.call) ?: "", comm.emitterName, comm.emitterPicture)
                } else {
                    CallDisplayInfo(getPhoneNumber(callItem.call) ?: "", comm.receiverName, comm.receiverPicture)
                }
            }
            CallDisplayInfo(getPhoneNumber(callItem.call) ?: "")
        }

    /**
     * Same choice as currentCallInfo, applied to the held call.
     */
    val pausedCallInfo: LiveData<CallDisplayInfo?>
        get() = Transformations.map(pausedCall) { callItem ->
            if (callItem == null) return@map null
            callItem.communication?.also { comm ->
                return@map if (comm.emitterId == null || comm.emitterId != preferencesRepository.loginAttempts) {
                    CallDisplayInfo(getPhoneNumber(callItem.call) ?: "", comm.emitterName, comm.emitterPicture)
                } else {
                    CallDisplayInfo(getPhoneNumber(callItem.call) ?: "", comm.receiverName, comm.receiverPicture)
                }
            }
            CallDisplayInfo(getPhoneNumber(callItem.call) ?: "")
        }

    fun isOnline(): Boolean = preferencesRepository.isOnline()

    /**
     * For a handle such as "tel:123", the scheme-specific part is "123". Returns null when the
     * call, its details or its handle is null.
     */
    private fun getPhoneNumber(call: Call?): String? {
        return call?.details?.handle?.schemeSpecificPart

    }

    /**
     * Acts only when removeCall left no current call. It restores MODE_NORMAL, releases the
     * proximity wake lock below API 26 and sets audioActive to true.
     */
    private fun resetAudioMode() {
        if (currentCall.value == null) {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
                mode = AudioManager.MODE_NORMAL
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) releaseWakeLock()

            audioActive.value = true
        }
    }

    /**
     * Skipped when offline. The returned communication is attached only on SUCCESS and only if a
     * current call still exists. It replaces any communication already attached, including the
     * temporary one from openTempCommunication.
     */
    private fun openCommunication(call: Call, isIncoming: Boolean) {
        if (preferencesRepository.isOnline()) {
            viewModelScope.launch {
                try {
                    val comm = openCommunicationUseCase.sendCommunication(getPhoneNumber(call), isIncoming)
                    if (comm.status == ResourceStatus.SUCCESS) {
                        currentCall.value?.also {
                            currentCall.value = it.copy(communication = comm.data)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logException("[OngoingCallViewModel::openCommunication] There was an error opening communication on the server : ${e.message}")
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so it publishes with postValue. It builds a local Communication
     * from the matching contact with id 0 and AllFilter. It posts only while the current item has
     * no communication, so an attached server result is not overwritten. If no contact matches,
     * nothing changes.
     */
    private fun openTempCommunication(phone: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val contactable = getContactableByPhone.getContactableByPhone(phone)
                contactable?.also {
                    val comm = Communication(
                        0, ResidentFilter.AllFilter(), it.id, it.name, it.pictureUrl, phone
                    )
                    if (currentCall.value?.communication == null) {
                        currentCall.postValue(currentCall.value?.copy(communication = comm))
                    }
                }
            } catch(e: Exception) {
                AppLogger.logException("OngoingCallViewModel::openTempCommunication : ${e.message}")
            }
        }
    }

    /**
     * Does nothing when no lock was created or the lock is no longer held.
     */
    private fun releaseWakeLock() {
        wakeLock?.also {
            if (it.isHeld) it.release()
        }
    }

    /**
     * Maps a telecom disconnect code to the filter sent when a communication is closed. MISSED
     * gives UnknownFilter, REJECTED gives BlockedFilter and BUSY gives StarredFilter. Any other
     * code, such as LOCAL or REMOTE, gives RecentFilter.
     */
    private fun Int.toDisconnectCause(): ResidentFilter {
        return when (this) {
            DisconnectCause.MISSED -> ResidentFilter.UnknownFilter()
            DisconnectCause.REJECTED -> ResidentFilter.BlockedFilter()
            DisconnectCause.BUSY -> ResidentFilter.StarredFilter()
            else -> ResidentFilter.RecentFilter()
        }
    }

    /**
     * Acquires the wake lock for up to 10 minutes if it isn't already held.
     */
    private fun acquireWakeLock() {
        wakeLock?.also { if (!it.isHeld) {
            // The timeout of 10*60*1000 = 600000 ms limits how long the lock stays held if
            // releaseWakeLock is never reached.
            it.acquire(10*60*1000L /*10 minutes*/)
        } }

    }

    /**
     * Puts AudioManager into MODE_IN_CALL. Below API 26 it also creates the proximity wake lock
     * once and acquires it, which turns the screen off near the ear. resetAudioMode undoes both.
     */
    fun enterInCallMode() {

        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
            mode = AudioManager.MODE_IN_CALL
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (wakeLock == null) {
                wakeLock =
                    (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                        PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        "ViewModel:OngoingCallViewModel"
                    )
            }
            acquireWakeLock()
        }
    }

    /**
     * Send a DTMF tone to the active call
     */
    fun sendDtmfTone(c: Char) {
        // The tone is stopped right after it starts, which gives a short beep. Nothing happens
        // when there is no current call.
        currentCall.value?.call?.apply {
            playDtmfTone(c)
            stopDtmfTone()
        }
    }


    fun rejectCall() {
        // Set before rejecting, so that removeCall, reached through the disconnect callback, skips
        // the hold toggle on the promoted call.
        userRejected = true
        currentCall.value?.call?.reject(false, null)
    }

    /**
     * Converts telecom CallAudioState into internal-to-phone active AudioRoute state
     */
    private fun updateAudioRoutes(audioState: CallAudioState) {
        // The active route is mapped through AudioRoute.fromRoute.
        audioRoute.postValue(AudioRoute.fromRoute(audioState.route))
        // Also updates information about supported audio routes, derived from the bit mask
        // telecom provides.
        val routes = mutableListOf<AudioRoute>()
        for (r in AudioRoute.values()) {
            // A route is kept when all its bits are in the mask. For example, with a mask of 9
            // (earpiece 1 and speaker 8), a route of value 8 passes because 9 and 8 equals 8. A
            // route of value 2 gives 0 and is skipped.
            if (audioState.supportedRouteMask and r.route == r.route) {
                routes.add(r)
            }
        }
        supportedAudioRoutes.postValue(routes.toSet())
    }

    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        updateAudioRoutes(audioState)
    }

    /**
     * Matches the disconnected call by handle against each slot. For the current call, it closes
     * the communication, or calls checkCommunicationAllowed when there is none. It then promotes
     * the paused call and clears that slot, so the paused-slot check below cannot match the same
     * call again.
     */
    fun removeCall(call: Call) {
        currentCall.value?.also {
            if (it.call?.details?.handle == call.details.handle) {
                val rf = call.details.disconnectCause.code.toDisconnectCause()
                it.communication?.also {
                    closeCommunication(it, rf)
                } ?: run {
                    viewModelScope.launch {
                        closeAllCommunicationsUseCase.checkCommunicationAllowed()
                    }
                }
                currentCall.value = pausedCall.value
                pausedCall.value = null

                currentCall.value?.also {
                    // Called only when the disconnect was not MISSED, the user did not reject, no
                    // transfer or end was flagged and the stored callState is ACTIVE. toggleHold
                    // then reads the live call state to choose between hold and unhold.
                    if (rf !is ResidentFilter.UnknownFilter && !userRejected && it.callState == Call.STATE_ACTIVE && !transferring && !ended) {
                        this.toggleHold()
                    }
                    userRejected = false
                    transferring = false
                    ended = false
                }
                // Restores normal audio only if no call was promoted.
                resetAudioMode()
            }
        }
        pausedCall.value?.also {
            if (it.call?.details?.handle == call.details.handle) {
                it.communication?.also {
                    closeCommunication(it, call.details.disconnectCause.code.toDisconnectCause())
                }
                // A held call that disconnects is dropped without changing the current call.
                pausedCall.value = null
            }
        }
    }

    /**
     * Puts the current call on hold or resumes it.
     */
    fun setHold(hold: Boolean) {
        currentCall.value?.also {
            if (hold) {
                it.call?.hold()
                holdState.postValue(true)
            } else {
                it.call?.unhold()
                holdState.postValue(false)
            }
        }
    }

    fun disconnectCall() {
        currentCall.value?.call?.disconnect()
    }

    /**
     * Needs both slots filled. The formerly paused call becomes current and is unheld. The old
     * current call is not put on hold here.
     */
    fun swapCalls() {
        currentCall.value?.also { current ->
            pausedCall.value?.also { paused ->
                pausedCall.value = current
                currentCall.value = paused
                currentCall.value?.call?.unhold()
            }
        }
    }

    fun terminateAllCalls() {
        currentCall.value?.call?.disconnect()
        pausedCall.value?.call?.disconnect()
        // Runs in GlobalScope, so the close request is not cancelled when the ViewModel is
        // cleared. An ERROR result is only logged.
        GlobalScope.launch {
            val res = closeAllCommunicationsUseCase.checkCommunicationAllowed()

            if (res.status == ResourceStatus.ERROR) {
                AppLogger.logConnectivity("[ERROR] Can't close open comms")
            }
        }
    }

    fun toggleHold() {
        currentCall.value?.call?.also {
            // Decides from the live Call.state, not from the callState stored in the CallItem.
            if (it.state == Call.STATE_HOLDING) {
                it.unhold()
                holdState.postValue(false)
            } else {
                it.hold()
                holdState.postValue(true)
            }
        }

    }

    private fun closeCommunication(communication: Communication, rf: ResidentFilter) {
        // Skipped when offline. Server errors are only logged, and the call removal goes on
        // regardless.
        if (preferencesRepository.isOnline()) {
            viewModelScope.launch {
                try {
                    closeCommunicationUseCase.updateCallStatus(communication, rf)
                } catch (e: Exception) {
                    AppLogger.logException("[OngoingCallViewModel::closeCommunication] There was an error closing communication on the server : ${e.message}")
                }
            }
        }
    }

    fun onCallAdded(call: Call, outgoing: Boolean) {

        val phoneNumber = getPhoneNumber(call)
        AppLogger.logComm("New call added : ${phoneNumber}")
        // The existing current call moves to the paused slot before it is overwritten. If a paused
        // call already exists, it is replaced.
        this.currentCall.value?.also {
            this.pausedCall.value = it
        }

        phoneNumber?.also {
            openTempCommunication(it)
        }
        // The callback is registered after the item is stored, so later state changes find a
        // current call to update.
        this.currentCall.value = CallItem(call = call, callState = call.state)
        openCommunication(call, outgoing)

        call.registerCallback(CallStateCallback())
    }

    fun toggleMicrophone() {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
            // Flips the system mute flag and posts the value read back from AudioManager.
            this.isMicrophoneMute = !this.isMicrophoneMute
            microphoneMuted.postValue(this.isMicrophoneMute)
        }

    }

    fun answerCall() {
        currentCall.value?.also {
            // Answers with audio only, then switches to in-call audio mode.
            it.call!!.answer(VideoProfile.STATE_AUDIO_ONLY)
            enterInCallMode()
        }
    }

    fun toggleSpeaker() {
        // Above API 28, the route goes through CallService: speaker switches to wired-or-earpiece,
        // and any other route switches to speaker. The posted value is the requested state. Older
        // versions toggle AudioManager's speakerphone flag instead.
        if (Build.VERSION.SDK_INT > 28) {
            val isSpeaker = CallService.getInstance()!!.callAudioState.route == CallAudioState.ROUTE_SPEAKER
            CallService.getInstance()!!.setAudioRoute(
                if (!isSpeaker) CallAudioState.ROUTE_SPEAKER else CallAudioState.ROUTE_WIRED_OR_EARPIECE
            )
            speakerphoneOn.postValue(!isSpeaker)
        } else {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
                this.isSpeakerphoneOn = !this.isSpeakerphoneOn
                speakerphoneOn.postValue(this.isSpeakerphoneOn)
            }
        }

    }

    /**
     * Acts only when both calls have a communication. It sends the pair to the server, then starts
     * an ACTION_CALL intent to a fixed tel: URI. transferring is set before the activity starts,
     * so the later removeCall does not toggle hold.
     */
    fun dialTransferNumber(activity: Activity) {
        val comm1 = currentCall.value?.communication
        val comm2 = pausedCall.value?.communication
        if (comm1 != null && comm2 != null) {
            this.transferCommunications(comm1, comm2)
            val intent = Intent(Intent.ACTION_CALL)
            if (Build.VERSION.SDK_INT > 24) {
                ActivityHelper.prepareCallIntent(context, intent)
            }
            val callUri: Uri = Uri.parse("tel:4")
            intent.data = callUri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            transferring = true
            activity.startActivity(intent)
        }
    }

    fun transferCommunications(comm1: Communication, comm2: Communication) {
        // Skipped when offline. The pair request runs in viewModelScope.
        if (preferencesRepository.isOnline()) {
            try {
                viewModelScope.launch {
                    transferCommunicationsUseCase.sendCommunicationPair(comm1, comm2)
                }
            } catch (e: Exception) {
                AppLogger.logException("[OngoingCallViewModel::transferCommunications] There was an error opening transfering communication on the server: ${e.message}")
            }
        }
    }

    // ========================================================================================//
    // inner class
    /**
     * Call state listener
     */
    inner class CallStateCallback : Call.Callback() {

        /**
         * The stored state is updated before removeCall runs, so a disconnecting current call is
         * recorded as DISCONNECTED before it is promoted away.
         */
        override fun onStateChanged(call: Call?, state: Int) {
            super.onStateChanged(call, state)

            AppLogger.logComm("Call state changed : ${getPhoneNumber(call)} New state : ${state}")

            call?.also { updateCurrentCallState(it, state) }

            if (state == Call.STATE_DISCONNECTED && call != null) {
                removeCall(call)
            }
        }

    }

    private fun updateCurrentCallState(call: Call, state: Int) {
        // Matches by handle, then replaces the Call reference and state while keeping the attached
        // communication. Updates for the paused call are ignored.
        if (call.details.handle == currentCall.value?.call?.details?.handle) {
            currentCall.value = currentCall.value?.copy(call = call, callState = state)
        }
    }

    companion object

}
