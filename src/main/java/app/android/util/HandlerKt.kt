/*
 * Runs block on the main thread after delayMillis, from any thread.
 */
package app.android.util

import android.os.Handler
import android.os.Looper

fun postDelayedOnMain(delayMillis: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ block() }, delayMillis)
}
