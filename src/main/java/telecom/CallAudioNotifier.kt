/*
 * Fans each call audio state change out to every registered listener, in the order they were
 * added. Listeners sit in a plain list, so adding one twice delivers twice, and remove drops only
 * the first match.
 */
package telecom

import android.annotation.SuppressLint
import android.telecom.CallAudioState

@SuppressLint("NewApi")
class CallAudioNotifier : CallAudioStateSource {

    private val listeners = mutableListOf<CallAudioStateSource.Listener>()

    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        notifyListeners { it.onCallAudioStateChanged(audioState) }
    }

    override fun addListener(listener: CallAudioStateSource.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: CallAudioStateSource.Listener) {
        listeners.remove(listener)
    }

    fun notifyListeners(invoker: (CallAudioStateSource.Listener) -> Unit) {
        listeners.forEach { invoker(it) }
    }
}
