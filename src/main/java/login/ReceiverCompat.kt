/*
 * Passes the receiver, filter and flags straight to the platform's three-argument
 * Context.registerReceiver. It returns the matching sticky broadcast, or null when there is none.
 */
package login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * The receiver registration with flags that androidx.core's ContextCompat has from 1.9.0 on; the
 * build stays on core 1.6.0, whose successors' resources don't link with the aapt used here.
 */
object ReceiverCompat {

    const val RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED

    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int): Intent? =
        context.registerReceiver(receiver, filter, flags)
}
