/*
 * Maps telecom's audio route values to an enum and back.
 */
package audio

import android.telecom.CallAudioState

/** The audio routes of a call, with telecom's route bits (CallAudioState.ROUTE_*). */
enum class AudioRoute(val route: Int) {
    EARPIECE(CallAudioState.ROUTE_EARPIECE),
    BLUETOOTH(CallAudioState.ROUTE_BLUETOOTH),
    WIRED_HEADSET(CallAudioState.ROUTE_WIRED_HEADSET),
    SPEAKER(CallAudioState.ROUTE_SPEAKER);

    /**
     * Only an exact match counts: a null route, or a mask that combines several route bits, gives
     * null.
     */
    companion object {
        /** The route of telecom's route bits; null when there is none or it is unknown. */
        fun fromRoute(route: Int?): AudioRoute? = values().firstOrNull { it.route == route }
    }
}
