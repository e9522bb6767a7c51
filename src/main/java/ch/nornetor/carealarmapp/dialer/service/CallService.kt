/*
 * Bridges the telecom framework to the app's call screen and audio listeners. For each new call,
 * the call is first stored in NewOngoingCallActivity through setPendingCall, and only then is the
 * activity started, so it can take the call when it is created. Audio-state changes are forwarded
 * to the injected CallAudioStateSource. The companion holds the live instance from onCreate to
 * onDestroy, so other code can reach the bound service.
 */
package ch.nornetor.carealarmapp.dialer.service

import android.content.Intent
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.activities.NewOngoingCallActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import telecom.CallAudioStateSource

/**
 * The in-call service the system binds while the app is the phone's dialler: it hands each new
 * call to the call screen and relays the call's audio state (route, mute) to its listeners.
 */
class CallService : InCallService(), KoinComponent {

    /**
     * Resolved lazily from Koin on the first audio-state change.
     */
    private val audioStateSource: CallAudioStateSource by inject()

    companion object {
        private var instance: CallService? = null

        /** The bound service, while the system keeps it bound. */
        fun getInstance(): CallService? = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        // Cleared before super, so getInstance stops returning the service as teardown begins.
        instance = null
        super.onDestroy()
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // Must precede startActivity so the call is stored before the activity can look for it.
        NewOngoingCallActivity.setPendingCall(call)
        // NEW_TASK is required because a Service has no activity task to start into.
        startActivity(Intent(this, NewOngoingCallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        super.onCallAudioStateChanged(audioState)
        audioStateSource.onCallAudioStateChanged(audioState)
    }
}
