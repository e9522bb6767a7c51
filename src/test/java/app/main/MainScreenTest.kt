/*
 * Tests the main screen a logged-in user reaches: the tab bar, the alarms tab's icon, the help
 * videos, the do-not-disturb countdown, role and group changes, and logging out. Each test starts
 * MainActivity through the base class, sometimes with a block that writes the preference store
 * first, or with the flag of a start from login. It then polls with waitFor until the asynchronous
 * loading reaches the state it checks. Changing the role or the groups ends the session and starts
 * it again. The shared helpers therefore wait for that reload, and for the profile to stop
 * redrawing, before the next step, because a redraw would undo a spinner choice still pending.
 */
package app.main

import android.app.AlarmManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.groupselection2.GroupSelectionFragment
import alarmhistory.AlarmHistoryFragment
import app.admin.viewmodel.AdminHomeFragment
import app.alarm.list.AlarmListFragment
import app.groupselection2.UserDetailFragment
import app.message.MessageListFragment
import app.callbacks.Icons
import app.model2.Role
import app.password.PasswordDialogFragment
import app.repository2.NotificationRepository
import app.repository2.PreferenceStore
import app.ui.WaitDialogFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.carealarmapp.features.login.LoginActivity
import ch.nornetor.smartalarmv2.R
import evrenia.HelpVideoListFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The main screen behind the licence check: the user logs in up to the password step (which
 * leaves the settings of a login), then MainActivity starts as after a login.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : LoginTest() {

    @Test
    fun eachTabOpensItsRootScreen() {
        val main = startMainAsLoggedIn()
        val bar = main.findViewById<ViewGroup>(R.id.tabBar)
        assertEquals(listOf("Profile", "Telephony", "History", "Messages", "Localisation", "Admin", "Help"), visibleTexts(bar))
        // mapOf keeps insertion order, so the tabs are tapped in this order and the profile tab
        // comes last.
        val tabs = mapOf(
            R.id.navigationHelp to HelpVideoListFragment::class.java,
            R.id.navigationAlarms to AlarmListFragment::class.java,
            R.id.navigationHistory to AlarmHistoryFragment::class.java,
            R.id.navigationMessages to MessageListFragment::class.java,
            R.id.navigationAdmin to AdminHomeFragment::class.java,
            R.id.navigationProfile to UserDetailFragment::class.java
        )
        tabs.forEach { (tab, screen) ->
            main.findViewById<View>(tab).performClick()
            // isInstance is false for null, so the wait also covers the moment before any fragment
            // is in the container.
            waitFor("the root screen of the tab") { screen.isInstance(main.supportFragmentManager.findFragmentById(R.id.main_fragment)) }
            assertTrue(main.findViewById<View>(tab).isSelected)
            // Exactly the tapped tab is selected; every other tab in the map must be deselected.
            tabs.keys.filter { it != tab }.forEach { assertFalse(main.findViewById<View>(it).isSelected) }
        }
        // The loop ends on the profile tab, whose roles spinner must then be on screen.
        assertTrue(main.findViewById<View>(R.id.user_detail_roles_spinner).isShown)
    }

    /** The alarms tab's sun: its centre pixel (the escalation's colour) and the top of a ray. */
    private fun sun(main: MainActivity): Pair<Int, Int> {
        // The cast assumes the tab's icon is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        val icon = (main.findViewById<View>(R.id.navigationAlarms).findViewById<ImageView>(R.id.icon).drawable as BitmapDrawable).bitmap
        // For a 100×100 bitmap this reads pixel (50, 50) for the centre and (50, 10) for the top
        // of a ray.
        return Pair(icon.getPixel(icon.width / 2, icon.height / 2), icon.getPixel(icon.width / 2, icon.height / 10))
    }

    /** The push of alarm 301 (a call button in room 12, escalated twice) in the given status. */
    private fun pushAlarm(status: Int) {
        // Only the status varies; the rest of the alarm's JSON is fixed.
        val alarm = """{"Id": 301, "DisplayName": "Call button", "EscalationLevel": 2, "LocationName": "Room 12", "Type": 2301, "Status": $status,
            "PerformerId": -1, "IconUrl": "Icons/call.png", "OpenTime": "2026-12-14T10:00:00Z", "PriorityLevel": 3525, "Duration": 1000}"""
        // The status also serves as the push's Id, so the two pushes in a test carry different
        // ids.
        val push = mapOf("Id" to "$status", "StaffId" to "0", "Viber" to "false", "Ring" to "0", "Volume" to "100", "Type" to "2811", "Content" to alarm)
        // The parse runs on a separate thread, and join makes pushAlarm return only after it has
        // finished.
        Thread { GlobalContext.get().get<NotificationRepository>().parseNotificationMap(push) }.apply { start(); join() }
    }

    /**
     * NATIVE graphics mode makes the icon's bitmap hold real pixels, which the colour checks read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAlarmsTabsSunFollowsTheOpenAlarms() {
        val main = startMainAsLoggedIn()
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // No alarm is open yet: a grey sun without rays.
        assertEquals(Pair(Icons.darkGray, Color.WHITE), sun(main))
        pushAlarm(2201)
        // The icon is redrawn asynchronously after the push, so it is polled rather than read
        // once.
        waitFor("an orange sun with rays") { sun(main) == Pair(Icons.orange, Icons.orange) }
        pushAlarm(2203)
        waitFor("a grey sun without rays") { sun(main) == Pair(Icons.darkGray, Color.WHITE) }
    }

    @Test
    fun withNoLanguagePickedTheHelpTabListsTheVideosOfTheLanguageTheAppIsShownIn() {
        // The block runs before the activity starts, so the file already exists when the help
        // screen loads its list.
        val main = startMainAsLoggedIn {
            // The help videos of a site without the premium option: a file on the device.
            val folder = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOCUMENTS}/ExampleVendor")
            // mkdirs creates the missing parent folders, without which writeText would fail.
            folder.mkdirs()
            File(folder, "help_videos.json").writeText(
                """[{"Name": "Taking an alarm", "Uri": "https://127.0.0.1/v1", "Language": "en"},
                   {"Name": "Prendre une alarme", "Uri": "https://127.0.0.1/v2", "Language": "fr"}]"""
            )
        }
        // The app is shown in English, so only the "en" entry of the file should be listed.
        assertEquals("en", main.resources.configuration.locales[0].language)
        main.findViewById<View>(R.id.navigationHelp).performClick()
        waitFor("the video list") {
            // The let with "== true" treats a list that does not exist yet as not ready, instead
            // of failing.
            main.findViewById<ListView>(R.id.video_list)?.let { it.childCount == 1 && visibleTexts(it) == listOf("Taking an alarm") } == true
        }
    }

    @Test
    fun theDoNotDisturbAlarmEndsTheCountdown() {
        // The block receives the preference store, as the setters called on it show.
        val main = startMainAsLoggedIn {
            // The countdown as the profile's do-not-disturb button leaves it: started now, 15 min.
            it.setLastAlarmTime(System.currentTimeMillis())
            // 15 × 60 × 1000 = 900 000 ms, fifteen minutes.
            it.setTokenExpiry(15 * 60 * 1000L)
        }
        val title = { main.findViewById<TextView>(R.id.user_detail_header_title).text.toString() }
        // The pattern accepts 15:xx or 14:xx, because time passes between storing the start and
        // drawing the title.
        waitFor("the countdown on the profile") { title().matches(Regex("1[45]:\\d\\d")) }
        // setPackage limits the broadcast to the app's own package.
        main.sendBroadcast(Intent("com.example.app.dndtimerend").setPackage(main.packageName))
        waitFor("the end of the countdown") { title().isEmpty() }
        val settings = GlobalContext.get().get<PreferenceStore>()
        // Ending the countdown resets both stored values to -1.
        assertEquals(-1L, settings.getLastAlarmTime())
        assertEquals(-1L, settings.getTokenExpiry())
    }

    @Test
    fun theInitialLoadTellsTheLoginAndOpensTheFirstTab() {
        val main = startMainAsLoggedIn(fromLogin = true)
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // After the initial load the full-screen container is empty, so the loading screen has
        // been removed.
        assertNull(main.supportFragmentManager.findFragmentById(R.id.full_screen))
        // single fails if the LOGIN broadcast was sent either not at all or more than once.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single { it.action == "LOGIN" }
        assertEquals(main.packageName, sent.`package`)
        assertTrue(sent.getBooleanExtra("LOGIN_SUCCESS", false))
    }

    @Test
    fun switchingRoleAndBackLogsOutAndInOnceEachTime() {
        val main = startMainAsLoggedIn(fromLogin = true)
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        val roles = main.findViewById<Spinner>(R.id.user_detail_roles_spinner)
        waitFor("the user's roles") { roles.adapter?.count == 2 }
        assertEquals("Anna Keller", main.findViewById<TextView>(R.id.profile_user_name).text.toString())
        val settings = GlobalContext.get().get<PreferenceStore>()
        // The request count is noted before the switch, so only the calls made after it are
        // compared.
        val before = server.requests().size
        // A lambda so the log is read again on each call; "Sessions/Log" matches both Logout and
        // Login.
        val sessionCalls = { server.requests().drop(before).filter { "Sessions/Log" in it } }
        // The caregiver role works without groups: it is stored with no groups, and the session
        // ends and starts again with it.
        roles.setSelection((0 until roles.adapter.count).first { (roles.adapter.getItem(it) as Role).roleId == 32 })
        // The store keeps the chosen role's id under notificationCount, so 32 here means the
        // caregiver role was saved.
        waitFor("the new role in the settings") { settings.notificationCount == 32 }
        assertEquals(emptyList<Int>(), settings.permittedIds)
        // The reload must be over before the next selection, since its redraw of the profile would
        // reset the spinner.
        waitForReconnection(main, before)
        waitFor("the caregiver role on the profile") { visibleTexts(roles) == listOf("Caregiver") }
        assertEquals(listOf("PUT Smart/Sessions/Logout 200", "POST Smart/Sessions/Login 200"), sessionCalls())

        // Back to the nurse role, which works with groups: the group editor takes the choice over.
        val again = server.requests().size
        roles.setSelection((0 until roles.adapter.count).first { (roles.adapter.getItem(it) as Role).roleId == 31 })
        // Choosing role 31 opens the group editor instead of reconnecting at once; saving in the
        // editor is what completes the switch.
        saveGroupsTicking(main, "Second floor")
        waitFor("the nurse role in the settings") { settings.notificationCount == 31 }
        // Sorted so the comparison ignores the order in which the store keeps the ids.
        assertEquals(listOf(1, 2), settings.permittedIds.sorted())
        waitForReconnection(main, again)
        waitFor("the nurse role on the profile") { visibleTexts(roles) == listOf("Nurse") }
        // Counted from the first switch, so the expected list holds the logout/login pair twice,
        // once per switch.
        assertEquals(listOf("PUT Smart/Sessions/Logout 200", "POST Smart/Sessions/Login 200").let { it + it }, sessionCalls())
    }

    /**
     * Waits until the loading that follows a new login (it ends with the roles) is over and the
     * profile, drawn again on each change of the stored staff (new group chips), has settled: a
     * redraw resets the role spinner to the stored role, and would undo a choice made meanwhile.
     */
    private fun waitForReconnection(main: MainActivity, since: Int) {
        // The reload counts as done once the roles request appears after the given index and no
        // wait dialog is showing.
        waitFor("the reconnection") {
            "GET Smart/Roles 200" in server.requests().drop(since) && main.supportFragmentManager.fragments.none { it is WaitDialogFragment }
        }
        val chips = main.findViewById<ViewGroup>(R.id.user_detail_roles_layout)
        // The first chip is tracked by identity, because a redraw replaces it with a new view
        // object.
        var drawn = chips.getChildAt(0)
        var at = System.currentTimeMillis()
        waitFor("the profile to settle") {
            // Each time a new first chip appears, the quiet period starts over.
            if (chips.getChildAt(0) !== drawn) { drawn = chips.getChildAt(0); at = System.currentTimeMillis() }
            // The profile counts as settled after 500 ms without a new chip. If redraws happen at
            // 0 and 300 ms, the wait ends after about 800 ms.
            System.currentTimeMillis() - at > 500
        }
    }

    /** In the group editor, once it lists the site's groups, ticks the group and saves. */
    private fun saveGroupsTicking(main: MainActivity, group: String) {
        waitFor("the group editor") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is GroupSelectionFragment }
        val editor = { (main.supportFragmentManager.findFragmentById(R.id.full_screen) as GroupSelectionFragment).requireView() }
        // The site has two groups, so a count of 2 means they have loaded.
        waitFor("the site's groups") { editor().findViewById<ListView>(R.id.selectList)?.adapter?.count == 2 }
        val list = editor().findViewById<ListView>(R.id.selectList)
        shadowOf(list).populateItems()
        // Finds the row by its texts; first throws if no row shows the group.
        val row = (0 until list.childCount).first { group in visibleTexts(list.getChildAt(it)) }
        // performItemClick goes through the list's item click listener, as tapping the row would.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row))
        val save = main.findViewById<View>(R.id.saveButton)
        // The save button is enabled only after the choice has changed.
        waitFor("the save button") { save.isEnabled }
        save.performClick()
        // Moves the main looper's clock on by 200 ms so that work posted with a delay by the save
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitFor("the profile again") { main.supportFragmentManager.findFragmentById(R.id.full_screen) !is GroupSelectionFragment }
    }

    @Test
    fun doNotDisturbStartsACountdown() {
        val main = startMainAsLoggedIn(fromLogin = true)
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        val roles = main.findViewById<Spinner>(R.id.user_detail_roles_spinner)
        waitFor("the user's roles") { roles.adapter?.count == 2 }
        // The caregiver role has the right to set one's own status (1111).
        roles.setSelection((0 until roles.adapter.count).first { (roles.adapter.getItem(it) as Role).roleId == 32 })
        waitFor("the status buttons") { main.findViewById<View>(R.id.user_detail_status_layout).isShown }
        main.findViewById<View>(R.id.notification).performClick()
        // Moves the main looper's time on by two seconds so the scheduled updates of the countdown
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val title = { main.findViewById<TextView>(R.id.user_detail_header_title).text.toString() }
        waitFor("the countdown") { title().matches(Regex("1[45]:\\d\\d")) }
        val settings = GlobalContext.get().get<PreferenceStore>()
        assertEquals(15 * 60 * 1000L, settings.getTokenExpiry())
        assertTrue(settings.getLastAlarmTime() > 0)
        // Its end is an alarm clock that sends com.example.app.dndtimerend.
        val alarm = main.getSystemService(AlarmManager::class.java).nextAlarmClock
        // The alarm clock fires at the stored start plus 900 000 ms; a start at 1 000 000 gives 1
        // 900 000.
        assertEquals(settings.getLastAlarmTime() + 15 * 60 * 1000L, alarm.triggerTime)
    }

    @Test
    fun modifyingMyGroupsStoresThemAndReconnects() {
        val main = startMainAsLoggedIn(fromLogin = true)
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // The nurse role works with groups, so the profile offers to edit them.
        waitFor("the groups panel") { main.findViewById<View>(R.id.user_detail_groups_top_panel).isShown }
        // Opened and left again, the editor lists the site's groups each time.
        repeat(3) {
            main.findViewById<View>(R.id.user_detail_edit_groups).performClick()
            waitFor("the group editor") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is GroupSelectionFragment }
            val editor = (main.supportFragmentManager.findFragmentById(R.id.full_screen) as GroupSelectionFragment).requireView()
            waitFor("the site's groups") { editor.findViewById<ListView>(R.id.selectList)?.adapter?.count == 2 }
            // Cancel leaves the editor without saving, so the stored groups do not change.
            main.findViewById<View>(R.id.cancelButton).performClick()
            waitFor("the profile again") { main.supportFragmentManager.findFragmentById(R.id.full_screen) !is GroupSelectionFragment }
        }
        val before = server.requests().size
        main.findViewById<View>(R.id.user_detail_edit_groups).performClick()
        saveGroupsTicking(main, "Second floor")
        val settings = GlobalContext.get().get<PreferenceStore>()
        waitFor("the new groups in the settings") { settings.permittedIds.sorted() == listOf(1, 2) }
        waitForReconnection(main, before)
        // A single group change gives exactly one logout followed by one login.
        assertEquals(listOf("PUT Smart/Sessions/Logout 200", "POST Smart/Sessions/Login 200"), server.requests().drop(before).filter { "Sessions/Log" in it })
    }

    @Test
    fun loggingOutFromTheProfileEndsTheSessionAndReturnsToTheLogin() {
        val main = startMainAsLoggedIn()
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // The header's back control is the profile's way to log out.
        main.findViewById<View>(R.id.user_detail_header_back).performClick()
        // Both must hold: the logout request was answered, and the activity is finishing.
        waitFor("the end of the session") { server.requests().any { it.startsWith("PUT Smart/Sessions/Logout 200") } && main.isFinishing }
        // The activity started next is the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
