/*
 * Hands a telecom Call to the app's CallService and checks the call screen it opens, the
 * slide-to-answer control, the server's communication records and the speaker route. handIn is the
 * shared path. It logs in with the "online" preference set and readies the SIM. It then creates
 * the service, builds a Call that carries a ParcelableCall's details, registers and announces it,
 * and rebuilds NewOngoingCallActivity from the intent the service started. frame renders the
 * window into a PNG under target/screens, and drawnAlone compares that frame with the top fragment
 * drawn on its own. handIn sets the service and call fields, which the tests read afterwards.
 */
package ch.nornetor.carealarmapp.dialer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.DisconnectCause
import android.telecom.InCallAdapter
import android.telecom.Phone
import android.telecom.ParcelableCall
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.call.ongoing.IncomingCallFragment
import app.call.ongoing.OngoingCallFragment
import app.call.ongoing.OutgoingCallFragment
import app.groupselection2.UserDetailFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.dialer.service.CallService
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.activities.NewOngoingCallActivity
import ch.nornetor.smartalarmv2.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File
import java.lang.reflect.Proxy

/**
 * A call the phone line hands to the app's in-call service (Robolectric's telecom shadows stand
 * for the line), with the user logged in and the server session on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CallTest : LoginTest() {

    /**
     * Set by handIn on each call; the speaker test reads its callAudioState after the click.
     */
    private lateinit var service: CallService
    /**
     * Set by handIn; the missed-call test drives its state through the shadow to end the call.
     */
    private lateinit var call: Call

    /** Marc Dubois calls from his mobile; the line reports the call as missed once it ends. */
    private fun ringFromMarcDubois(): NewOngoingCallActivity = handIn(Call.STATE_RINGING)

    /** A call with Marc Dubois's mobile in the given state, handed to the in-call service. */
    private fun handIn(state: Int, adapter: InCallAdapter? = null): NewOngoingCallActivity {
        // One application instance serves the preferences, the telephony shadow and the
        // started-activity queue below.
        val app = RuntimeEnvironment.getApplication()
        // After the login's initial load, which stores the contactables.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true) {
            // The flag of a server session that the call records wait for.
            app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("online", true).commit()
        }
        // The call is handed in only once the first tab shows, that is after the login's initial
        // load has stored the contactables the caller's name is looked up in.
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // SIM slot 0 is reported ready before the service is created and the call arrives.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(0, TelephonyManager.SIM_STATE_READY)
        service = Robolectric.setupService(CallService::class.java)
        // The line's ringing call, as telecom hands it to the in-call service.
        val line = ParcelableCall.ParcelableCallBuilder().setId("1").setState(state)
            .setHandle(Uri.parse("tel:0215550808")).setDisconnectCause(DisconnectCause(DisconnectCause.MISSED))
            .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).setCannedSmsResponses(emptyList())
            .setExtras(Bundle()).setIntentExtras(Bundle()).createParcelableCall()
        // The Call is built reflectively with a null Phone, the id "1" matching the
        // ParcelableCall, the given adapter (null unless a test records what the app asks), the
        // package name and 35.
        call = ReflectionHelpers.callConstructor(
            Call::class.java, from(Phone::class.java, null), from(String::class.java, "1"),
            from(InCallAdapter::class.java, adapter), from(String::class.java, app.packageName), from(Int::class.javaPrimitiveType, 35)
        )
        // The shadow's state and details are what the app reads. The details carry the handle
        // tel:0215550808 and the missed disconnect cause used when the call ends.
        shadowOf(call).setState(state)
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(line))
        // The call is registered in the service's list first and announced through onCallAdded
        // second, so the service's calls already include it when the callback runs.
        shadowOf(service).addCall(call)
        service.onCallAdded(call)
        // The service starts the call screen with the call it was handed.
        var started: Intent? = null
        // Each poll drains every started activity until the call screen's intent turns up; other
        // intents drained on the way are discarded, and started keeps the match across polls.
        waitFor("the call screen started") {
            generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOngoingCallActivity::class.java.name }?.let { started = it }
            started != null
        }
        // The screen is rebuilt from the service's own intent and taken through create, start and
        // resume.
        return Robolectric.buildActivity(NewOngoingCallActivity::class.java, started).setup().get()
    }

    /** The screen as the phone draws it (a frame), saved under target/screens. */
    private fun frame(screen: NewOngoingCallActivity, name: String): Bitmap {
        val view = screen.window.decorView
        // ARGB_8888 at the decor view's full size, so frame pixels and drawnAlone's own drawing
        // share one format.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The same name overwrites the earlier PNG; PNG compression is lossless, so the quality
        // value of 100 has no effect.
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    /** Whether the window shows the call screen on top alone, as it draws itself: nothing beneath shows through. */
    private fun drawnAlone(screen: NewOngoingCallActivity, frame: Bitmap): Boolean {
        // The fragment currently in call_main_frame; !! fails the test if none is attached.
        val top = screen.supportFragmentManager.findFragmentById(R.id.call_main_frame)!!.requireView()
        val own = Bitmap.createBitmap(top.width, top.height, Bitmap.Config.ARGB_8888).also { top.draw(Canvas(it)) }
        // The fragment's offset in the window maps its own pixel (x, y) to the frame's pixel
        // (at[0] + x, at[1] + y).
        val at = IntArray(2).also { top.getLocationInWindow(it) }
        // Every 4th pixel on both axes is compared: a 100 by 100 view gives 25 × 25 = 625 samples.
        // A single mismatch, where something beneath shows through or something covers it, gives
        // false.
        return (0 until top.width step 4).all { x -> (0 until top.height step 4).all { y -> frame.getPixel(at[0] + x, at[1] + y) == own.getPixel(x, y) } }
    }

    /**
     * Down time, event time and meta state are all 0. dispatchTouchEvent sends the event through
     * the view's own touch handling, as a finger on the screen would.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun anIncomingCallIsAnsweredOnlyBySlidingTheButtonOutOfItsCircle() {
        // The name of every IInCallAdapter method the app invokes, in order.
        val answered = mutableListOf<String>()
        // The line's side of the in-call adapter, which records what the app asks of the call.
        val line = Class.forName("com.android.internal.telecom.IInCallAdapter")
        // The proxy records each method's name and returns null for all of them, so no request
        // reaches a real line.
        val toLine = Proxy.newProxyInstance(line.classLoader, arrayOf(line)) { _, method, _ -> answered.add(method.name); null }
        // The public InCallAdapter wraps the proxy, so anything the screen asks of the call lands
        // in answered.
        val screen = handIn(Call.STATE_RINGING, ReflectionHelpers.callConstructor(InCallAdapter::class.java, from(line, toLine)))
        waitFor("the incoming call screen") { screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) is IncomingCallFragment }
        waitFor("the caller's name") { screen.findViewById<TextView>(R.id.callerName)?.text.toString() == "Marc Dubois" }
        // Drawn alone: the in-call screen beneath it does not show.
        assertTrue(drawnAlone(screen, frame(screen, "call-incoming")))
        val accept = screen.findViewById<View>(R.id.acceptButton)
        // A touch that stays within the button's circle answers nothing and shows the hint. (The
        // slider measures a slide against the circle it drew at the touch: a frame follows it.)
        touch(accept, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Drawing a frame between down and move lets the slider lay out the circle it measures the
        // slide against.
        frame(screen, "call-incoming-touched")
        touch(accept, MotionEvent.ACTION_MOVE, 40f, 10f)
        touch(accept, MotionEvent.ACTION_UP, 40f, 10f)
        // Empty: the 30 px move reached no adapter method, so the call stayed unanswered.
        assertEquals(emptyList<String>(), answered)
        waitFor("the hint") { screen.findViewById<View>(R.id.slideHint).isShown }
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) is IncomingCallFragment)
        // A slide out of the circle, towards the middle of the screen, answers.
        touch(accept, MotionEvent.ACTION_DOWN, 10f, 10f)
        // The same name as before, so this frame's PNG replaces the first touched one.
        frame(screen, "call-incoming-touched")
        // From (10, 10) to (400, −400): 390 px right and 410 px up, about 566 px in all.
        touch(accept, MotionEvent.ACTION_MOVE, 400f, -400f)
        touch(accept, MotionEvent.ACTION_UP, 400f, -400f)
        // Exactly one request, answerCall: the slide answers once and asks nothing else of the
        // line.
        assertEquals(listOf("answerCall"), answered)
        waitFor("the in-call screen") { screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) is OngoingCallFragment }
        frame(screen, "call-in-call")
    }

    /**
     * Each entry of the server state's "communications" array as a JsonObject, read fresh on every
     * call so that waits see new records.
     */
    private fun communications() = server.state().getAsJsonArray("communications").map { it.asJsonObject }

    @Test
    fun anIncomingCallShowsTheCallerOfTheServersRecord() {
        val screen = ringFromMarcDubois()
        waitFor("the incoming call screen") { screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) is IncomingCallFragment }
        // The server finds the caller by the number's last 8 digits and names him in its record.
        waitFor("the caller's name") { screen.findViewById<TextView>(R.id.callerName)?.text.toString() == "Marc Dubois" }
        assertEquals("0215550808", screen.findViewById<TextView>(R.id.callerNumber).text.toString())
    }

    @Test
    fun theCallIsRecordedOnTheServerAndClosedAsMissed() {
        val screen = ringFromMarcDubois()
        // The test takes the second entry as this call's record once there are two.
        waitFor("the call's record") { communications().size == 2 }
        waitFor("the caller's name") { screen.findViewById<TextView>(R.id.callerName)?.text.toString() == "Marc Dubois" }
        val opened: JsonObject = communications()[1]
        // An incoming call: the user receives it on this phone, the caller's number as the app saw it.
        assertEquals(9, opened["ReceiverId"].asInt)
        // The number as the handle carried it, with no country prefix added.
        assertEquals("0215550808", opened["EmitterPhoneNumber"].asString)
        assertEquals(8, opened["EmitterId"].asInt)
        // The status the record opens with, compared with 3155 once the call ends.
        assertEquals(3152, opened["Status"].asInt)
        // triggerStateChanged runs the app's state callback; the details already carry the MISSED
        // disconnect cause.
        shadowOf(call).triggerStateChanged(Call.STATE_DISCONNECTED)
        // The record counts as closed once the server has stored an EndTime on it.
        waitFor("the record closed") { communications()[1].has("EndTime") }
        // A missed call is closed with the status the app gives a missed call.
        assertEquals(3155, communications()[1]["Status"].asInt)
    }

    @Test
    fun theOutgoingCallScreenTurnsTheSpeakerOnThroughTheInCallService() {
        // The same handIn path with STATE_DIALING leads the screen to OutgoingCallFragment
        // instead.
        val screen = handIn(Call.STATE_DIALING)
        waitFor("the outgoing call screen") { screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) is OutgoingCallFragment }
        // Dialled from this phone: the user is the emitter of the server's record.
        waitFor("the call's record") { communications().size == 2 }
        // The ids swap places compared with the incoming test: 9 is the logged-in user passed to
        // startMainAsLoggedIn, and 8 is the emitter id the incoming test sees.
        assertEquals(9, communications()[1]["EmitterId"].asInt)
        assertEquals(8, communications()[1]["ReceiverId"].asInt)
        val outgoing = screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) as OutgoingCallFragment
        // Drawn alone: the in-call screen beneath it does not show.
        assertTrue(drawnAlone(screen, frame(screen, "call-outgoing")))
        val speaker = outgoing.requireView().findViewById<ImageView>(R.id.speaker_button)
        speaker.performClick()
        // The button's alpha reaching 1.0 is what the wait takes as the speaker shown on; it polls
        // until then.
        waitFor("the speaker on") { speaker.alpha == 1.0f }
        // The route is read back from the service's audio state, so the click must have gone
        // through the in-call service.
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)
    }
}
