package app.alarm.list

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.alarm.ui2.AlarmTimelineView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import ui.alarm.details.AlarmDetailsFragment

@RunWith(RobolectricTestRunner::class)
class AlarmListTest : AppTest() {

    /**
     * Set by openAlarmList or directly by a test; alarmState reads it, so calling that first
     * throws the uninitialised-property error.
     */
    private lateinit var server: StandInServer

    /** Logs in, loads the role's rights and shows the live alarm list in the main screen's full-screen container. */
    fun openAlarmList(): MainActivity {
        server = startLoggedIn()
        // The role chosen after the login (the role screen keeps it under this preference), whose rights the app loads.
        GlobalContext.get().get<PreferenceStore>().notificationCount = 31
        // Blocks until the rights are fetched and stored, so they are in place before the activity
        // below is created.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<RightRepository>().refreshRights() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views can be looked up as soon as this
        // returns.
        main.supportFragmentManager.beginTransaction().add(R.id.full_screen, AlarmListFragment()).commitNow()
        return main
    }

    /**
     * Only the children the RecyclerView has laid out count, in screen order; a card's title is
     * taken as its first visible text.
     */
    fun cardTitles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { visibleTexts(list.getChildAt(it)).first() }

    /**
     * Throws if no laid-out card has that title; callers look the card up again after each click
     * rather than keep a view, since a redraw may put the card in another view.
     */
    fun card(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { visibleTexts(it).first() == title }

    /**
     * Opens the card until its take/cancel button is live: the button gets its action once the
     * alarm and the user's right 1022 have both arrived.
     */
    fun openActions(list: RecyclerView, title: String, takeText: String) {
        // Up to five rounds; if the card is already unfolded, the first click folds it so the
        // second click opens it anew.
        repeat(5) {
            val card = card(list, title)
            if (card.findViewById<View>(R.id.alert_expandable_view).visibility == View.VISIBLE) {
                card.findViewById<View>(R.id.card_view).performClick()
            }
            card(list, title).findViewById<View>(R.id.card_view).performClick()
            // A waitFor that runs out throws AssertionError; it is swallowed here so the next
            // round folds and opens the card again, and the test fails only after five such
            // rounds.
            try {
                waitFor("the $takeText and Complete buttons") {
                    visibleTexts(card(list, title)).containsAll(listOf(takeText, "Complete")) &&
                        card(list, title).findViewById<View>(R.id.take_action).hasOnClickListeners()
                }
                return
            } catch (e: AssertionError) {
            }
        }
        throw AssertionError("the card's actions never became live")
    }

    fun alarmState(id: Int) = server.state().getAsJsonArray("alarms").map { it.asJsonObject }.first { it.get("Id").asInt == id }

    @Test
    fun showsTheActiveAlarmsByPriorityAndRefreshesOnSwipe() {
        val main = openAlarmList()
        val list = main.findViewById<RecyclerView>(R.id.alarm_list)
        waitFor("two alarm cards") { list.childCount == 2 }
        // Fall is expected above Call button, the priority order the test name refers to.
        assertEquals(listOf("Fall", "Call button"), cardTitles(list))
        assertTrue(visibleTexts(list.getChildAt(0)).contains("Handled by Marc Dubois"))
        assertTrue(visibleTexts(list.getChildAt(1)).contains("Room 12"))

        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipe.isRefreshing = true
        // Setting isRefreshing only shows the spinner and does not notify the listener, so the
        // private mListener field is read by reflection and its onRefresh called as a swipe would.
        swipe.javaClass.getDeclaredField("mListener").let { it.isAccessible = true; (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitFor("the refresh to end") { !swipe.isRefreshing }
        // The same two titles in the same order after the reload.
        assertEquals(listOf("Fall", "Call button"), cardTitles(list))
    }

    @Test
    fun aLoadThatFailsEndsTheRefreshOnTheEmptyList() {
        server = startLoggedIn()
        // The server is stopped before the activity is built, so the list's first load fails;
        // unlike openAlarmList, no rights are loaded here.
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(R.id.full_screen, AlarmListFragment()).commitNow()
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipe.isRefreshing = true
        // The test expects the failed load still to clear the spinner and leave the empty view
        // shown.
        waitFor("the refresh to end") { !swipe.isRefreshing }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun aDeviatedAlarmShowsTheWarningRibbon() {
        val main = openAlarmList()
        val list = main.findViewById<RecyclerView>(R.id.alarm_list)
        waitFor("two alarm cards") { list.childCount == 2 }
        // Only the Fall card shows the ribbon; the same layout in the Call button card keeps it
        // GONE.
        assertEquals(View.VISIBLE, card(list, "Fall").findViewById<View>(R.id.warning_ribbon).visibility)
        assertEquals(View.GONE, card(list, "Call button").findViewById<View>(R.id.warning_ribbon).visibility)
    }

    @Test
    fun takesAndCompletesAnAlarmFromItsCard() {
        val main = openAlarmList()
        val list = main.findViewById<RecyclerView>(R.id.alarm_list)
        waitFor("two alarm cards") { list.childCount == 2 }
        // Waits until take_action has a click listener, since a click before that does nothing.
        openActions(list, "Call button", "Take")

        card(list, "Call button").findViewById<View>(R.id.take_action).performClick()
        waitFor("the card handled by Anna Keller") { visibleTexts(card(list, "Call button")).contains("Handled by Anna Keller") }
        // The server records the take: alarm 101 gets status 2202 and performer 7.
        assertEquals(2202, alarmState(101).get("Status").asInt)
        assertEquals(7, alarmState(101).get("PerformerId").asInt)

        // The list was redrawn with the handled alarm: the card opens again for its other actions.
        openActions(list, "Call button", "Cancel")
        // With the alarm handled, take_action shows Cancel; clicking it hands the alarm back, and
        // the server status returns to 2201.
        card(list, "Call button").findViewById<View>(R.id.take_action).performClick()
        waitFor("the card open again") { !visibleTexts(card(list, "Call button")).contains("Handled by Anna Keller") }
        assertEquals(2201, alarmState(101).get("Status").asInt)

        openActions(list, "Call button", "Take")
        card(list, "Call button").findViewById<View>(R.id.take_action).performClick()
        waitFor("the card handled by Anna Keller again") { visibleTexts(card(list, "Call button")).contains("Handled by Anna Keller") }
        openActions(list, "Call button", "Cancel")
        // close_action is the Complete button; afterwards the server holds status 2203 and the
        // card reads Completed by.
        card(list, "Call button").findViewById<View>(R.id.close_action).performClick()
        waitFor("the card completed by Anna Keller") { visibleTexts(card(list, "Call button")).contains("Completed by Anna Keller") }
        assertEquals(2203, alarmState(101).get("Status").asInt)
    }

    /**
     * Runs with Robolectric's native graphics mode, unlike the other tests of this class.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun opensTheDetailsOfAnAlarmWithItsTimeline() {
        val main = openAlarmList()
        val list = main.findViewById<RecyclerView>(R.id.alarm_list)
        waitFor("two alarm cards") { list.childCount == 2 }
        card(list, "Call button").findViewById<View>(R.id.card_view).performClick()
        waitFor("the details button") { visibleTexts(card(list, "Call button")).contains("Details") }
        card(list, "Call button").findViewById<View>(R.id.details_action).performClick()

        // The details replace the list in the same full_screen container, so the test waits on
        // what that container holds.
        waitFor("the alarm details") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is AlarmDetailsFragment }
        val details = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()
        val timeline = details.findViewById<ViewGroup>(R.id.timeline_area)
        // Counts only the AlarmTimelineView children of the timeline area; two are expected for
        // this alarm.
        waitFor("the two events in the timeline") {
            (0 until timeline.childCount).count { timeline.getChildAt(it) is AlarmTimelineView } == 2
        }
        assertTrue(visibleTexts(details).containsAll(listOf("Call button", "Room 12", "Take", "Complete", "Call")))
    }

    @Test
    fun dialsTheAlarmsPhoneFromItsCard() {
        val main = openAlarmList()
        val list = main.findViewById<RecyclerView>(R.id.alarm_list)
        waitFor("two alarm cards") { list.childCount == 2 }
        // The folded Fall card shows no Call text; the Call button card offers it once opened.
        assertTrue(!visibleTexts(card(list, "Fall")).contains("Call"))
        card(list, "Call button").findViewById<View>(R.id.card_view).performClick()
        waitFor("the call button") { visibleTexts(card(list, "Call button")).contains("Call") }
        card(list, "Call button").findViewById<View>(R.id.phone_action).performClick()
        // nextStartedActivity is the intent the click started; Robolectric records it instead of
        // launching anything, and ACTION_DIAL only fills in the dialer.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+41 21 555 01 12", dial.data.toString())
    }
}
