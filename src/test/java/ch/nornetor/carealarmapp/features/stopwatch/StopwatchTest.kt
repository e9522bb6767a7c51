/*
 * Opens the stopwatch from the main screen's menu, starts it, moves the chronometer to 15 seconds
 * by hand, checks the beep and the spoken time, then stops it. The activity is rebuilt from the
 * intent the menu tap started. Robolectric's ShadowToneGenerator and ShadowTextToSpeech record
 * what the activity played and said.
 */
package ch.nornetor.carealarmapp.features.stopwatch

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.tapMenuItem
import ch.nornetor.smartalarmv2.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToneGenerator

/** The stopwatch, from the main screen's menu, beeps and speaks the time at 15 and 30 s of the first minute. */
@RunWith(RobolectricTestRunner::class)
class StopwatchTest : LoginTest() {

    @Test
    fun theStopwatchBeepsAndSpeaksTheTimeAtFifteenSeconds() {
        val main = startMainAsLoggedIn()
        main.tapMenuItem(R.id.menu_stopwatch)
        val stopwatch = Robolectric.buildActivity(StopwatchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Stopwatch", stopwatch.findViewById<TextView>(R.id.toolbar_title).text.toString())

        stopwatch.findViewById<View>(R.id.stopwatch_button).performClick()
        // One button toggles the run: "Stop" while it runs, "Start" again after the second click.
        assertEquals("Stop", stopwatch.findViewById<TextView>(R.id.stopwatch_button_text).text.toString())
        // The host's windows don't run the chronometer's own ticks: for each second, setting its
        // base that many seconds back updates its text and ticks its listener.
        val chronometer = stopwatch.findViewById<Chronometer>(R.id.chronometer)
        // (setBase ticks the listener before it updates the text: the last call shows 00:15 to it.)
        (1..15).forEach { second -> chronometer.base = SystemClock.elapsedRealtime() - second * 1000L }
        // Reassigning the same base ticks once more at 15 s without moving the time.
        chronometer.base = chronometer.base
        // Runs what is queued on the main looper before the checks read the text, the tones and
        // the speech.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:15", chronometer.text.toString())
        // Exactly one tone, type 93 for 250 ms, was played in all: seconds 1 to 14 played none.
        assertEquals(listOf(93 to Duration.ofMillis(250)), ShadowToneGenerator.getPlayedTones().map { it.type() to it.duration() })
        // The spoken text starts with ", " before the seconds.
        assertEquals(", 15 seconds", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        stopwatch.findViewById<View>(R.id.stopwatch_button).performClick()
        assertEquals("Start", stopwatch.findViewById<TextView>(R.id.stopwatch_button_text).text.toString())
    }
}
