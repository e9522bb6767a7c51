/*
 * Contract for receiving call audio state changes and relaying them to added listeners.
 */
package telecom

import android.annotation.SuppressLint
import android.telecom.CallAudioState

@SuppressLint("NewApi")
interface CallAudioStateSource {
    fun onCallAudioStateChanged(state: CallAudioState)
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)

    interface Listener {
        fun onCallAudioStateChanged(state: CallAudioState)
    }
}
