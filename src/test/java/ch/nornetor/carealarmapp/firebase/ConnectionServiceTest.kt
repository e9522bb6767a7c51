/*
 * Tests the push path and the connection service for a logged-in user against the server, whose
 * state and request log the tests read and change. A push is rebuilt from the server's stored
 * notification and fed to SmartMessagingService. The other tests start WorkManager, log in, wait
 * for the service's actions through ConnectionTest's helpers and check pings, re-login, the move
 * to cellular data and a role switch. Store contents are read through Koin's repositories with
 * valueOf, and posted notifications and started services through Robolectric's shadows.
 */
package ch.nornetor.carealarmapp.firebase

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import app.repository2.AlarmRepository
import app.repository2.AuthRepository
import app.repository2.MessageCenterRepository
import com.google.firebase.messaging.RemoteMessage
import core.result.ResourceStatus
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPowerManager

/**
 * Push messages, the connection service and its workers, for Lea Martin (staff 9), to whom the
 * stand-in holds an unconfirmed alarm notification (5001, alarm 103 "Bed exit").
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionServiceTest : ConnectionTest() {

    /**
     * A getter, so every use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The ids of the alarms in the repository's live store, read with valueOf.
     */
    private fun alarmIds() = valueOf("the stored alarms", GlobalContext.get().get<AlarmRepository>().getAlarmsLive()).map { it.id }

    /**
     * The title extra of every notification posted so far.
     */
    private fun postedTitles() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(NotificationCompat.EXTRA_TITLE) }

    /**
     * The text of the service's latest foreground notification, such as "Connected" or "Not
     * connected".
     */
    private fun serviceText(service: ConnectionService) =
        shadowOf(service).lastForegroundNotification.extras.getString(NotificationCompat.EXTRA_TEXT)

    @Test
    fun aPushMessageStoresTheAlarmConfirmsItAndPostsItsNotification() {
        startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        // The message as the server sends it: the notification's fields as strings, its content
        // (the alarm) as JSON text.
        val sent = synchronized(server) { server.state().getAsJsonArray("notifications")[0].asJsonObject.deepCopy() }
        // Null fields are dropped, primitives become their string form (the number 5001 becomes
        // "5001"), and objects and arrays become JSON text.
        val data = sent.entrySet().filter { !it.value.isJsonNull }
            .associate { (name, value) -> name to if (value.isJsonPrimitive) value.asString else value.toString() }
        val message = RemoteMessage.Builder("stand-in").setData(data).build()
        // Only created, not started: the test calls onMessageReceived itself.
        val service = Robolectric.buildService(SmartMessagingService::class.java).create().get()
        // The messaging library delivers messages on its own thread.
        Thread { service.onMessageReceived(message) }.apply { start() }.join()

        // Request log entries read "METHOD path status"; the wait polls until the confirmation
        // appears.
        waitFor("the confirmation") { "PUT Smart/Notifications/V2/5001/Confirm 200" in server.requests() }
        waitFor("the alarm in the store") { 103 in alarmIds() }
        assertTrue("Bed exit" in postedTitles())
        // An alarm resets the connection service's fallback.
        assertEquals("RESET_FALLBACK", shadowOf(app).nextStartedService.action)
        // The server has stored a confirmation time on the notification, read under its lock.
        assertTrue(synchronized(server) { !server.state().getAsJsonArray("notifications")[0].asJsonObject["ConfirmationTime"].isJsonNull })
    }

    @Test
    fun loggingInStartsTheServiceWhosePingBringsThePendingNotifications() {
        // WorkManager is started before the login, which starts the service and its workers.
        startWorkManager()
        startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        val service = waitForService("USER_LOGGED_IN")
        assertEquals("Connected", serviceText(service))
        // The service holds a wake lock while connected.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)

        fireFallback()
        waitForService("PING_STATUS_SUCCESS")
        // The ping goes to POST Smart/Sessions/Ping and was answered with 200.
        assertTrue("POST Smart/Sessions/Ping 200" in server.requests())
        // The pending notification came with the ping's answer and went the push's way.
        waitFor("the confirmation") { "PUT Smart/Notifications/V2/5001/Confirm 200" in server.requests() }
        waitFor("the alarm in the store") { 103 in alarmIds() }
        assertTrue("Bed exit" in postedTitles())
    }

    @Test
    fun aRefusedPingLogsInAgainAndTheRefreshedDataLands() {
        startWorkManager()
        startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        waitForService("USER_LOGGED_IN")
        // The server ends the session (as a forced logout elsewhere does), and a message is posted.
        valueOf("the logout", GlobalContext.get().get<AuthRepository>().logout(true)) { it.status != ResourceStatus.LOADING }
        synchronized(server) {
            // A copy of the first message with a new Id and content is added, so data refreshed
            // after a re-login must include it.
            val message = server.state().getAsJsonArray("messages")[0].asJsonObject.deepCopy()
            message.addProperty("Id", 299)
            message.addProperty("Content", "Shift change at six")
            server.state().getAsJsonArray("messages").add(message)
        }

        fireFallback()
        waitForService("PING_STATUS_FAILED")
        // The ping after the logout is refused with 401, which leads to PING_STATUS_FAILED and
        // then the re-login.
        assertTrue("POST Smart/Sessions/Ping 401" in server.requests())
        waitForService("RELOG_SUCCESS")
        // After RELOG_SUCCESS the server holds a session for staff 9 again.
        assertTrue(server.hasSession(9))
        val messages = valueOf("the messages", GlobalContext.get().get<MessageCenterRepository>().getMessagesLive()) { it.status == ResourceStatus.SUCCESS }
        assertTrue(messages.data!!.any { it.content == "Shift change at six" })
        // RELOG_SUCCESS is also broadcast, not only delivered to the service.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "RELOG_SUCCESS" })
    }

    /**
     * ShadowBoundNetwork is installed for this test only, for the network the fail-over requests.
     */
    @Test
    @Config(shadows = [ShadowBoundNetwork::class])
    fun aPingThatFailsOnWifiMovesTheConnectionToCellularData() {
        startWorkManager()
        startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        val service = waitForService("USER_LOGGED_IN")
        // On Wi-Fi, with a SIM ready for cellular data; then the server is no longer reached.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_READY)
        // The port is kept, so the server can start again where the app expects it.
        val port = server.port()
        server.stop()

        fireFallback()
        // The ping fails, is tried again 10 s later, fails again: the connection counts as lost.
        // (Each try may wait for the socket's timeouts, hence up to a minute and a half.)
        val end = System.currentTimeMillis() + 90_000
        // Each round advances the main looper by 2 s of simulated time, delivers pending actions
        // to the service and sleeps 20 ms; it stops at PING_STATUS_TIMEDOUT or after 90 s of real
        // time.
        while ("PING_STATUS_TIMEDOUT" !in delivered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            deliverToService()
            Thread.sleep(20)
        }
        assertTrue("PING_STATUS_TIMEDOUT" in delivered)
        assertEquals("Not connected", serviceText(service))
        val audio = app.getSystemService(AudioManager::class.java)
        // 80 % of the music stream's maximum with integer division: a maximum of 15 gives 1200 /
        // 100 = 12.
        assertEquals(80 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // getIdentifier gives 0 for a missing resource, so this asserts the raw connection_loss
        // sound exists.
        assertTrue(app.resources.getIdentifier("connection_loss", "raw", app.packageName) != 0)

        // The fail-over asks for a cellular network, over which the server answers.
        server = startStandIn(port)
        waitFor("the request for another network") { shadowOf(connectivity).networkCallbacks.isNotEmpty() }
        // The first registered callback gets a network with id 2, as the answer to the app's
        // network request.
        shadowOf(connectivity).networkCallbacks.first().onAvailable(ShadowNetwork.newInstance(2))
        val until = System.currentTimeMillis() + 60_000
        // Polls until any PING_CELL action arrives, success or not, or 60 s pass.
        while (delivered.none { it.startsWith("PING_CELL") } && System.currentTimeMillis() < until) {
            deliverToService()
            Thread.sleep(20)
        }
        // Of all delivered actions, the last must be the successful cellular ping.
        assertEquals("PING_CELL_SUCCESS", delivered.last())
        // The cellular check uses GET Smart/Util/Ping, not the session ping.
        assertTrue("GET Smart/Util/Ping 200" in server.requests())
        // From cellular data, Wi-Fi is checked again every 30 s.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager).scheduledAlarms
        // At least one scheduled alarm's intent has the action WIFI_CHECK.
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.action == "WIFI_CHECK" })
    }

    @Test
    fun switchingRoleTellsTheServiceTheSessionEndedAndStartedAgain() {
        val main = startMainAsLoggedIn(fromLogin = true)
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(ch.nornetor.smartalarmv2.R.id.main_fragment) is app.groupselection2.UserDetailFragment }
        val roles = main.findViewById<android.widget.Spinner>(ch.nornetor.smartalarmv2.R.id.user_detail_roles_spinner)
        // The spinner is used only once it holds both of the user's roles.
        waitFor("the user's roles") { roles.adapter?.count == 2 }
        // The caregiver role works without groups: the profile logs out and reconnects at once.
        val before = server.requests().size
        // Role 32 is picked by its roleId, not by its position in the spinner.
        roles.setSelection((0 until roles.adapter.count).first { (roles.adapter.getItem(it) as app.model2.Role).roleId == 32 })
        val sent = mutableListOf<String>()
        waitFor("the logout and the new login") {
            // Each poll drains every started service into sent, so none is counted twice.
            generateSequence { shadowOf(app).nextStartedService }.forEach { sent += it.action!! }
            sent.takeLast(2) == listOf("USER_LOGGED_OUT", "USER_LOGGED_IN") && "POST Smart/Sessions/Login 200" in server.requests().drop(before)
        }
        // One choice, one switch: the service hears of one logout and one login.
        assertEquals(listOf("USER_LOGGED_IN", "USER_LOGGED_OUT", "USER_LOGGED_IN"), sent)
    }
}
