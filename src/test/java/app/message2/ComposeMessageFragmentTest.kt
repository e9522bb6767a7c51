/*
 * Drives the message compose flow end to end under Robolectric, with a logged-in session and
 * rights and messages refreshed straight from the repositories. It opens the messages tab, then
 * the compose screen, then the recipients screen, and finally sends and checks what the server
 * stored. The private tap helper sends a down/up touch pair to the recipients area, which is
 * tapped rather than clicked. The Koin graph and the activity's fragment manager carry the shared
 * state. Each step waits for the screen the previous one opens, so the order of the steps is
 * fixed.
 */
package app.message2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import app.callbacks.ViewIds
import app.message.MessageListFragment
import app.repository2.MessageCenterRepository
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeMessageFragmentTest : AppTest() {

    /**
     * Dispatches a down event then an up event at one point, both stamped with the same uptime, so
     * the pair reads as a tap with no movement and no duration.
     */
    private fun tap(view: View) {
        // getLocationOnScreen fills the two-element array with x then y; for a view at (100, 200)
        // the touch lands 5 pixels in, at (105, 205).
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, at[0] + 5f, at[1] + 5f, 0)
            view.dispatchTouchEvent(event)
            // Each obtained event goes back to the MotionEvent pool once it has been dispatched.
            event.recycle()
        }
    }

    @Test
    fun sendsAMessageToAllGroupsForAWeek() {
        val server = startLoggedIn()
        val koin = GlobalContext.get()
        // The role the staff works in (as the role screen stores it), whose rights the app loads.
        koin.get<PreferenceStore>().notificationCount = 31
        // The refreshes run on the IO dispatcher and block the test, so rights and messages are
        // loaded before the activity is built and its screens read them.
        runBlocking(Dispatchers.IO) {
            koin.get<RightRepository>().refreshRights()
            koin.get<MessageCenterRepository>().refreshMessages()
        }
        // setup() takes the activity through create, start and resume, so its views and fragment
        // manager are usable at once.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = main.supportFragmentManager
        main.findViewById<View>(R.id.navigationMessages).performClick()
        waitFor("the messages tab") { manager.findFragmentById(R.id.main_fragment) is MessageListFragment }
        waitFor("the write button") { main.findViewById<View>(ViewIds.writeButton).visibility == View.VISIBLE }
        main.findViewById<View>(ViewIds.writeButton).performClick()
        waitFor("the compose screen") { manager.findFragmentById(R.id.full_screen) is ComposeMessageFragment }
        // The compose fragment's root view is kept and reused after the recipients screen closes,
        // so later lookups read the same compose screen.
        val compose = manager.findFragmentById(R.id.full_screen)!!.requireView()

        // Without text and recipients the message cannot be sent.
        assertFalse(compose.findViewById<View>(ViewIds.send_button).isEnabled)
        // A send area dimmed to 0.3 alpha marks the disabled state; it becomes fully opaque once
        // recipients are set.
        assertEquals(0.3f, compose.findViewById<View>(ViewIds.send_button_layout).alpha)
        compose.findViewById<EditText>(ViewIds.edit_text).setText("Visit of the dentist on Friday")
        // Text alone still leaves sending disabled, because recipients are also required.
        assertFalse(compose.findViewById<View>(ViewIds.send_button).isEnabled)

        tap(compose.findViewById(ViewIds.recipients_scroll))
        waitFor("the recipients screen") { manager.fragments.any { it is RecipientsFragment && it.isResumed } }
        val recipients = manager.fragments.first { it is RecipientsFragment }.requireView()
        waitFor("the groups") { recipients.findViewById<View>(ViewIds.groups_layout).visibility == View.VISIBLE }
        // Checking the group title's checkbox selects every group, which the compose screen then
        // shows as All groups.
        recipients.findViewById<View>(ViewIds.recipient_group_title).findViewById<CheckBox>(ViewIds.title_checkbox).performClick()
        // Saving goes through the toolbar's menu item, the same path a tap on the save action
        // takes.
        recipients.findViewById<Toolbar>(R.id.send_message_toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        waitFor("the compose screen again") { manager.fragments.none { it is RecipientsFragment } }
        assertEquals(listOf("Recipients", "All groups"), visibleTexts(compose.findViewById(ViewIds.recipients_group_area)))
        assertEquals(1.0f, compose.findViewById<View>(ViewIds.send_button_layout).alpha)

        // Position 3 of the duration spinner is the week, and it is stored as a Duration of 10080,
        // which is 7 × 24 × 60 minutes.
        compose.findViewById<Spinner>(ViewIds.duration_spinner).setSelection(3)
        compose.findViewById<View>(ViewIds.send_button).performClick()
        // The server's messages array starts with two entries, so a third entry means the message
        // arrived, and index 2 is the one sent.
        waitFor("the message on the server") { server.state().getAsJsonArray("messages").size() == 3 }
        val sent = server.state().getAsJsonArray("messages")[2].asJsonObject
        assertEquals("Visit of the dentist on Friday", sent["Content"].asString)
        assertEquals(7, sent["StaffId"].asInt)
        // Choosing all groups sends both group ids, 1 and 2, as the destination array.
        assertEquals("[1,2]", sent["DestinationGroups"].toString())
        assertEquals(10080, sent["Duration"].asInt)
        assertFalse(sent["IsPriority"].asBoolean)
        // Sending closes the full-screen compose and leaves the message list in the main area.
        waitFor("the board again") { manager.findFragmentById(R.id.full_screen) == null && manager.findFragmentById(R.id.main_fragment) is MessageListFragment }
    }
}
