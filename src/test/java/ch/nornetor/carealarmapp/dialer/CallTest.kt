package ch.nornetor.carealarmapp.dialer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.DisconnectCause
import android.telecom.InCallAdapter
import android.telecom.Phone
import android.telecom.ParcelableCall
import android.telephony.TelephonyManager
import android.widget.ImageView
import android.widget.TextView
import app.call.ongoing.IncomingCallFragment
import app.call.ongoing.OutgoingCallFragment
import app.groupselection2.UserDetailFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.dialer.service.CallService
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.activities.NewOngoingCallActivity
import ch.nornetor.smartalarmv2.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * A call the phone line hands to the app's in-call service (Robolectric's telecom shadows stand
 * for the line), with the user logged in and the server session on.
 */
@RunWith(RobolectricTestRunner::class)
class CallTest : LoginTest() {

    private lateinit var service: CallService
    private lateinit var call: Call

    /** Marc Dubois calls from his mobile; the line reports the call as missed once it ends. */
    private fun ringFromMarcDubois(): NewOngoingCallActivity = handIn(Call.STATE_RINGING)

    /** A call with Marc Dubois's mobile in the given state, handed to the in-call service. */
    private fun handIn(state: Int): NewOngoingCallActivity {
        val app = RuntimeEnvironment.getApplication()
        // After the login's initial load, which stores the contactables.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true) {
            // The flag of a server session that the call records wait for.
            app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("online", true).commit()
        }
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(0, TelephonyManager.SIM_STATE_READY)
        service = Robolectric.setupService(CallService::class.java)
        // The line's ringing call, as telecom hands it to the in-call service.
        val line = ParcelableCall.ParcelableCallBuilder().setId("1").setState(state)
            .setHandle(Uri.parse("tel:0215550808")).setDisconnectCause(DisconnectCause(DisconnectCause.MISSED))
            .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).setCannedSmsResponses(emptyList())
            .setExtras(Bundle()).setIntentExtras(Bundle()).createParcelableCall()
        call = ReflectionHelpers.callConstructor(
            Call::class.java, from(Phone::class.java, null), from(String::class.java, "1"),
            from(InCallAdapter::class.java, null), from(String::class.java, app.packageName), from(Int::class.javaPrimitiveType, 35)
        )
        shadowOf(call).setState(state)
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(line))
        shadowOf(service).addCall(call)
        service.onCallAdded(call)
        // The service starts the call screen with the call it was handed.
        var started: Intent? = null
        waitFor("the call screen started") {
            generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOngoingCallActivity::class.java.name }?.let { started = it }
            started != null
        }
        return Robolectric.buildActivity(NewOngoingCallActivity::class.java, started).setup().get()
    }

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
        waitFor("the call's record") { communications().size == 2 }
        waitFor("the caller's name") { screen.findViewById<TextView>(R.id.callerName)?.text.toString() == "Marc Dubois" }
        val opened: JsonObject = communications()[1]
        // An incoming call: the user receives it on this phone, the caller's number as the app saw it.
        assertEquals(9, opened["ReceiverId"].asInt)
        assertEquals("0215550808", opened["EmitterPhoneNumber"].asString)
        assertEquals(8, opened["EmitterId"].asInt)
        assertEquals(3152, opened["Status"].asInt)
        shadowOf(call).triggerStateChanged(Call.STATE_DISCONNECTED)
        waitFor("the record closed") { communications()[1].has("EndTime") }
        // A missed call is closed with the status the app gives a missed call.
        assertEquals(3155, communications()[1]["Status"].asInt)
    }

    @Test
    fun theOutgoingCallScreenTurnsTheSpeakerOnThroughTheInCallService() {
        val screen = handIn(Call.STATE_DIALING)
        waitFor("the outgoing call screen") { screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) is OutgoingCallFragment }
        // Dialled from this phone: the user is the emitter of the server's record.
        waitFor("the call's record") { communications().size == 2 }
        assertEquals(9, communications()[1]["EmitterId"].asInt)
        assertEquals(8, communications()[1]["ReceiverId"].asInt)
        val outgoing = screen.supportFragmentManager.findFragmentById(R.id.call_main_frame) as OutgoingCallFragment
        val speaker = outgoing.requireView().findViewById<ImageView>(R.id.speaker_button)
        speaker.performClick()
        waitFor("the speaker on") { speaker.alpha == 1.0f }
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)
    }
}
