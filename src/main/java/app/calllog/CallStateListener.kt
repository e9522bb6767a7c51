/*
 * Forwards telephony call-state changes to an IdleListener, calling onIdle only when the state
 * becomes idle and ignoring ringing and off-hook states.
 */
package app.calllog

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

internal class CallStateListener(private val idleListener: IdleListener) : PhoneStateListener() {
    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        super.onCallStateChanged(state, incomingNumber)
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            idleListener.onIdle()
            return
        }
    }
}
