/*
 * Runs a start/stop stopwatch screen with a chronometer and a one-minute gauge ring. Each
 * chronometer tick announces the elapsed time: at 15 and 30 seconds in the first minute, then at
 * each full minute. Each announcement can play a short tone and can speak the time, and two toggle
 * buttons switch these on and off. Starting installs a fresh tick listener and restarts the gauge
 * animation, which is restarted again at every full minute. Stopping, whether by button or because
 * the screen pauses, resets the button and halts both.
 */
package ch.nornetor.carealarmapp.features.stopwatch

import app.animation.GaugeAngleAnimation
import app.animation.LanguageViewModel
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.nornetor.smartalarmv2.R
import com.lokalise.sdk.LokaliseContextWrapper
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import org.koin.android.ext.android.inject
import app.android.util.toFrenchSpokenNumber
import app.logging.AppLogger
import app.repository2.PreferenceStore

class StopwatchActivity : BaseActivity() {

    private var running = false

    private var audioManager: AudioManager? = null
    /**
     * The tone plays on the alarm stream at volume 100, independent of the music stream that is
     * raised for speech.
     */
    val toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, 100)
    /**
     * Both flags start enabled and are read on every announcing tick, so toggling takes effect at
     * the next announcement.
     */
    private var soundEnabled = true
    private var alertEnabled = true
    private var textToSpeech: TextToSpeech? = null

    private val settings: LanguageViewModel by inject()
    private val preferences: PreferenceStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stopwatch)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        val mask = findViewById<GaugeCircle>(R.id.circle)
        // The animation takes 60 seconds to move the ring through 360 degrees at a constant rate,
        // so one sweep matches one chronometer minute.
        val gaugeAnim = GaugeAngleAnimation(mask, 360).apply {
            duration = 60000L
            interpolator = LinearInterpolator()
        }

        // Initialisation completes asynchronously; a failure is only logged, and the buttons are
        // wired up regardless.
        val tts = TextToSpeech(this) { status ->
            if (status != TextToSpeech.SUCCESS) AppLogger.logNotification("Problem with TTS init. Status : $status")
        }
        textToSpeech = tts

        findViewById<RelativeLayout>(R.id.toolbar).apply {
            findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.TRANSLATION_NEWAPP_CHRONO)

            findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { closeScreen(it) }
        }
        findViewById<LinearLayout>(R.id.sound_button).setOnClickListener { toggleSound(it) }
        findViewById<LinearLayout>(R.id.stopwatch_button).setOnClickListener { onStartStopClicked(gaugeAnim, tts, it) }
        findViewById<LinearLayout>(R.id.alert_button).setOnClickListener { toggleAlert(it) }
    }

    /**
     * The stopwatch does not keep running in the background; pausing the screen stops the
     * chronometer and clears the gauge.
     */
    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    /**
     * Releases the speech engine created in `onCreate`.
     */
    override fun onDestroy() {
        textToSpeech?.shutdown()
        textToSpeech = null
        super.onDestroy()
    }

    /**
     * Wrapping the base context lets `getString` return the wrapper's translated strings.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    private fun closeScreen(view: View) {
        finish()
    }

    /**
     * Toggles between running and stopped, using `running` as the only state; the same animation
     * and speech objects are reused on every start.
     */
    private fun onStartStopClicked(gaugeAnimation: GaugeAngleAnimation, speech: TextToSpeech,
        view: View
    ) {
        if (running) {
            stopTimer()
        } else {
            running = true
            findViewById<TextView>(R.id.stopwatch_button_text).text = getString(R.string.TRANSLATION_NEWAPP_STOPWATCH_STOP)
            findViewById<LinearLayout>(R.id.stopwatch_button).setBackgroundResource(R.drawable.circular_button_red_bg)
            findViewById<Chronometer>(R.id.chronometer).apply {
                // Resetting the base makes each start count from 00:00 rather than resume.
                base = SystemClock.elapsedRealtime()
                start()
            }

            findViewById<GaugeCircle>(R.id.circle).startAnimation(gaugeAnimation)

            // Each start installs a new listener, which replaces the previous one, so `tickCount`
            // begins again at 1.
            findViewById<Chronometer>(R.id.chronometer).setOnChronometerTickListener(object : Chronometer.OnChronometerTickListener {

                private var tickCount = 1L

                override fun onChronometerTick(chronometer: Chronometer) {
                    // Assumes the text has the form "MM:SS", with the minutes before the colon.
                    val split = chronometer.text.split(":")
                    val minutes = split[0]
                    val seconds = split[1]

                    // Announces at 15 and 30 seconds during the first minute, then at every full minute
                    if (tickCount > 1 && (seconds == "00" || seconds == "15" || seconds == "30") && (minutes.toInt() < 1 || seconds == "00")) {

                        if (seconds == "00") {
                            // Clearing and restarting the animation on every full minute puts the
                            // ring back in step with the chronometer.
                            findViewById<GaugeCircle>(R.id.circle).clearAnimation()
                            findViewById<GaugeCircle>(R.id.circle).startAnimation(gaugeAnimation)
                        }

                        if (soundEnabled) {
                            toneGenerator.startTone(93, 250)
                        }

                        // Speech stops after 60 minutes, although the tone continues.
                        if (alertEnabled && minutes.toInt() <= 60) {

                            // Raises the music stream to its maximum, because the bundle below
                            // routes the speech to that stream.
                            audioManager?.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0,
                                AudioManager.FLAG_VIBRATE
                            )

                            speech.setAudioAttributes(
                                AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build()
                            )
                            val speechBundle = Bundle().apply {
                                putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC)
                                putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1f)
                            }
                            // Worked values: 00:15 gives ", 15" plus the seconds word; 01:00 gives
                            // "1" plus the singular minute word; 02:00 gives "2" plus the plural
                            // word. Seconds of 0 or 1 add nothing.
                            var speechText = ""

                            // The French branch converts only the minutes to spoken words; the
                            // seconds are inserted as their two-digit text in both branches.
                            if (settings.isFrench) {
                                if (minutes.toInt() > 1) {
                                    speechText = "${speech.toFrenchSpokenNumber(minutes.toInt())}${getString(R.string.TRANSLATION_NEWAPP_TIME_MINUTES)}"
                                } else if (minutes.toInt() == 1) {
                                    speechText = "${speech.toFrenchSpokenNumber(minutes.toInt())}${getString(R.string.TRANSLATION_NEWAPP_TIME_MINUTE)}"
                                }
                                if (seconds.toInt() > 1) {
                                    speechText += ", $seconds${getString(R.string.TRANSLATION_NEWAPP_TIME_SECONDS)}"
                                }
                            } else {
                                if (minutes.toInt() > 1) {
                                    speechText = "${minutes.toInt()}${getString(R.string.TRANSLATION_NEWAPP_TIME_MINUTES)}"
                                } else if (minutes.toInt() == 1) {
                                    speechText = "${minutes.toInt()}${getString(R.string.TRANSLATION_NEWAPP_TIME_MINUTE)}"
                                }
                                if (seconds.toInt() > 1) {
                                    speechText += ", $seconds${getString(R.string.TRANSLATION_NEWAPP_TIME_SECONDS)}"
                                }
                            }

                            // `QUEUE_ADD` waits for any utterance still playing instead of cutting
                            // it off.
                            speech.speak(speechText, TextToSpeech.QUEUE_ADD, speechBundle, null)
                        }
                    }

                    tickCount++
                }
            })
        }
    }

    /**
     * Called both from the button and from `onPause`. It restores the start label and green
     * background, halts the chronometer and clears the gauge animation.
     */
    private fun stopTimer() {
        running = false
        findViewById<TextView>(R.id.stopwatch_button_text).text = getString(R.string.TRANSLATION_NEWAPP_STOPWATCH_START)
        findViewById<LinearLayout>(R.id.stopwatch_button).setBackgroundResource(R.drawable.circular_button_green_bg)
        findViewById<Chronometer>(R.id.chronometer).stop()
        findViewById<GaugeCircle>(R.id.circle).clearAnimation()
    }

    /**
     * Gray shows the tone is off; turning it back on removes both the filter and any tint.
     */
    private fun toggleSound(view: View) {
        soundEnabled = !soundEnabled

        if (!soundEnabled) {
            findViewById<ImageView>(R.id.sound_icon).setColorFilter(ContextCompat.getColor(this, R.color.gray))
        } else {
            findViewById<ImageView>(R.id.sound_icon).colorFilter = null
            findViewById<ImageView>(R.id.sound_icon).imageTintList = null
        }
    }

    /**
     * Controls only the spoken announcement; the icon is grayed or restored in the same way as the
     * sound icon.
     */
    private fun toggleAlert(view: View) {
        alertEnabled = !alertEnabled

        if (!alertEnabled) {
            findViewById<ImageView>(R.id.alert_icon).setColorFilter(ContextCompat.getColor(this, R.color.gray))
        } else {
            findViewById<ImageView>(R.id.alert_icon).colorFilter = null
            findViewById<ImageView>(R.id.alert_icon).imageTintList = null
        }
    }
}
