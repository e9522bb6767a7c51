/*
 * Checks what the log-in does behind the licence check. The summary's log-in button only shows a
 * toast, so the test starts the main activity itself, as the log-in would, with the extra that
 * marks a start from login. A receiver registered for the LOGIN action keeps the result broadcast.
 * The test checks that the loading fragment is shown first and that the result reports success. It
 * also checks the order of the server calls: a ping refused with 401, a login, and the roles as
 * the last call.
 */
package app.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import login.LoginSummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoadingTest : LoginTest() {

    @Test
    fun behindTheLicenceCheckTheLoadingOpensTheSessionAndTellsTheLogin() {
        logInFromTheStart("Marc Dubois", "tilleul-8")
        waitFor("the summary") { screen() is LoginSummaryFragment }
        val login = activity.findViewById<View>(R.id.loginButton)
        // The button gets its listener only once the licence answer has arrived, so clicking
        // earlier would do nothing.
        waitFor("the licence answer") { login.hasOnClickListeners() }
        login.performClick()
        assertEquals("Licence stopped", ShadowToast.getTextOfLatestToast())

        // Behind the licence check: what the summary's log-in starts, with the settings the
        // password step wrote.
        val app = RuntimeEnvironment.getApplication()
        var result: Intent? = null
        // Registered before the activity is built, so a broadcast sent during setup is not missed.
        // The receiver only keeps the last intent it got.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { result = intent }
        }, IntentFilter("LOGIN"), Context.RECEIVER_NOT_EXPORTED)
        // setup() drives the activity through create, start and resume, so the loading fragment is
        // already attached when the next line runs.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("START_FROM_LOGIN", true)).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.full_screen) is LoadingFragment)
        waitFor("the login result") { result != null }
        assertTrue(result!!.getBooleanExtra("LOGIN_SUCCESS", false))
        // Its ping found no session (401), so it logged in, then refreshed the data, roles last
        // (the main screen's licence poll, Site/Info, runs beside it).
        val requests = server.requests().filter { it != "GET Smart/Site/Info 200" }
        assertEquals(listOf("POST Smart/Sessions/Ping 401", "POST Smart/Sessions/Login 200"),
            requests.dropWhile { !it.startsWith("POST Smart/Sessions/Ping") }.take(2))
        // The roles request being last shows the refresh ran to its end.
        assertEquals("GET Smart/Roles 200", requests.last())
        assertTrue(server.hasSession(8))
    }
}
