/*
 * Fills the repositories as the loading after login would, then opens the messages tab and checks
 * the board's cards and the deletion of one message. The role id is stored first because the
 * rights are loaded for it, and the four refreshes then run in order on the IO dispatcher. The
 * test reads the cards with their dates left out, then opens the second card's actions and taps
 * the archive action. Last, it checks the server's state: message 202 remains, and message 201 has
 * moved to the archived list.
 */
package app.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.repository2.AlarmSiteRepository
import app.repository2.MessageCenterRepository
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import app.repository2.StaffRepository
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageListFragmentTest : AppTest() {

    @Test
    fun showsTheMessagesPriorityFirstAndDeletesOne() {
        val server = startLoggedIn()
        val koin = GlobalContext.get()
        // The role the staff works in (as the role screen stores it), whose rights the app loads.
        koin.get<PreferenceStore>().notificationCount = 31
        // What the loading after login fetches for the board, in its order.
        runBlocking(Dispatchers.IO) {
            koin.get<AlarmSiteRepository>().refreshAlarmSites()
            koin.get<RightRepository>().refreshRights()
            koin.get<MessageCenterRepository>().refreshMessages()
            koin.get<StaffRepository>().refreshStaffList()
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigationMessages).performClick()
        // Both conditions are needed, because the fragment can be in the container before its list
        // view has been inflated.
        waitFor("the messages tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is MessageListFragment && main.findViewById<View>(ViewIds.messageList) != null }
        val list = main.findViewById<RecyclerView>(ViewIds.messageList)
        waitFor("the two messages") { list.childCount == 2 }
        val contents = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(ViewIds.message_content).text.toString() }
        // The fire-drill message comes first because of its priority, not because of its position
        // in the server's data.
        assertEquals(listOf("Fire drill at three", "Lunch is served at noon today"), contents)
        waitFor("the write button") { main.findViewById<View>(ViewIds.writeButton).visibility == View.VISIBLE }

        // Each card: author, text, then the group and role chips (the date, in local time, left out).
        // The rows are bound again as the staff, groups and roles arrive.
        val expected = listOf(listOf("Anna Keller", "Fire drill at three", "Second floor"), listOf("Marc Dubois", "Lunch is served at noon today", "First floor", "Nurse"))
        // Index 2 is the date, dropped because it is shown in local time; for example [author,
        // text, date, group] becomes [author, text, group].
        fun cards() = (0 until list.childCount).map { visibleTexts(list.getChildAt(it)).filterIndexed { i, _ -> i != 2 } }
        // The rows are rebound as staff, groups and roles arrive, so the texts are polled until
        // they all match.
        waitFor("the authors, groups and role chips") { cards() == expected }
        // A later roles emission rebuilds the rows: the tap goes to the row on screen until its actions show.
        waitFor("the message's actions") {
            // The row is fetched again on each poll, because a rebuild replaces the row views.
            val row = list.getChildAt(1)
            // Taps only while the bar is hidden, so a poll after the bar has shown does not tap
            // again.
            if (!row.findViewById<View>(ViewIds.message_action_bar).isShown) row.findViewById<View>(ViewIds.message_top).performClick()
            row.findViewById<View>(ViewIds.message_action_bar).isShown
        }
        val lunch = list.getChildAt(1)
        // The action bar shows a single action, labelled Delete.
        assertEquals(listOf("Delete"), visibleTexts(lunch.findViewById(ViewIds.message_action_bar)))
        lunch.findViewById<View>(ViewIds.message_action_archive).performClick()
        // Read under the stand-in's lock: the archive adds its list to the state.
        waitFor("the message archived on the server") { synchronized(server) { server.state().getAsJsonArray("messages").size() == 1 } }
        // The message left on the server is 202.
        assertEquals(202, server.state().getAsJsonArray("messages")[0].asJsonObject["Id"].asInt)
        // The deleted message, 201, now appears in the state's archived list.
        assertEquals(201, server.state().getAsJsonArray("archivedMessages")[0].asJsonObject["Id"].asInt)
    }
}
