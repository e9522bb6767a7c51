package app.koin

import android.util.Log

import wi.b_2
import wi.c_2

/**
 * A logger that uses Android Logger to print messages.
 *
 * @param level - Level of display
 */
class AndroidKoinLogger(level: b_2) : c_2(level) {

    private fun logMessage(msg: String) {
        when (c()) {
            b_2.DEBUG -> Log.d("[Koin]", msg)
            b_2.INFO -> Log.i("[Koin]", msg)
            b_2.ERROR -> Log.e("[Koin]", msg)
            else -> {
            }
        }
    }

    /**
     * Display Log message when its level is at or above the configured level
     */
    override fun f(level: b_2, msg: String) {
        // Messages below the configured level are dropped; logMessage then picks the Log call from
        // the configured level, not from the level passed in.
        if (c() <= level) logMessage(msg)
    }
}
