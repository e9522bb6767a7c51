/*
 * Drives the alarm history screen under Robolectric against a local test server. Each test starts
 * with openHistory, which refreshes rights and enum texts before the history fragment is attached.
 * Each test then waits for the rows to load, because they arrive asynchronously. The filter tests
 * open a picker for type, location, person or date and choose a row by its first visible text.
 * They then apply it and check both the narrowed rows and the label on the filter card. The report
 * tests share reportOfTheFalls, which installs a WorkManager delegate that stopWorkManager clears
 * after every test, and they inspect the one notification that results.
 */
package alarmhistory

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import com.google.gson.JsonParser
import app.alarm.ui2.AlarmTimelineView
import ui.alarm.details.AlarmDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AlarmHistoryTest : AppTest() {

    /**
     * Assigned only by openHistory, so every test must open the history before it reads or changes
     * the server state; otherwise lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var server: StandInServer

    /** Logs in and shows the alarm history in the main screen's full-screen container. */
    fun openHistory(): MainActivity {
        // startLoggedIn comes from AppTest and returns the server this session talks to; every
        // later change a test makes to server state goes through this reference.
        server = startLoggedIn()
        // Written to the Koin-held preference store before the activity is built, so the value is
        // already stored when MainActivity sets up.
        GlobalContext.get().get<PreferenceStore>().notificationCount = 31
        // runBlocking holds the test thread until the rights refresh on the IO dispatcher has
        // finished, so the rights are known before the screen exists.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<RightRepository>().refreshRights() }
        // The texts of the enums (alarm type names), as the loading after a login syncs them.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<LocalStorageRepository>().syncLocalStorage() }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the fragment is added.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view is in the hierarchy when
        // callers look up rv_history; the rows themselves still load later, hence each test's
        // waitFor.
        main.supportFragmentManager.beginTransaction().add(R.id.full_screen, AlarmHistoryFragment()).commitNow()
        return main
    }

    /**
     * Reads only the children that are currently laid out, not the whole adapter, and takes each
     * child's first visible text; first() throws for a child without any text.
     */
    fun rowTitles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { visibleTexts(list.getChildAt(it)).first() }

    @Test
    fun showsThePastAlarmsNewestFirst() {
        val main = openHistory()
        val list = main.findViewById<RecyclerView>(R.id.rv_history)
        // Waits for more than one laid-out child as well as the adapter count, because take(2)
        // below needs two attached rows.
        waitFor("three history rows") { list.adapter?.itemCount == 3 && list.childCount > 1 }
        // Newest first: the two most recent alarms lead, and the oldest is checked only after the
        // scroll below brings it into view.
        assertEquals(listOf("Door exit", "Call button"), rowTitles(list).take(2))
        // The newest row also shows its location and the line naming who completed it.
        assertTrue(visibleTexts(list.getChildAt(0)).contains("Entrance"))
        assertTrue(visibleTexts(list.getChildAt(0)).contains("Completed by Anna Keller"))
        // The oldest row comes into view when the list is scrolled to its end.
        list.scrollToPosition(2)
        // Retried because the scroll lays out the last row only when the main looper runs the
        // layout pass.
        waitFor("the oldest row") { rowTitles(list).last() == "Fall" }
    }

    /**
     * NATIVE graphics mode makes Robolectric measure and draw with real native graphics instead of
     * no-op shadows; the details screen is checked through its laid-out timeline views.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun opensThePastAlarmsDetailsWithItsEvents() {
        // openHistory must run first because it assigns server; the events are added before any
        // row is clicked, so the detail request already finds them.
        val main = openHistory()
        // The server keeps the events of the past alarm "Door exit" (91), sent with its Detail.
        server.state().getAsJsonArray("alarmHistory")[0].asJsonObject.add("Events", JsonParser.parseString(
            """[{"Id": 911, "AlarmId": 91, "IconUrl": "Icons/door.png", "Location": "Entrance", "Time": "2026-12-13T21:40:00Z", "Type": 2601, "SourcePerson": null, "Notifications": []},
                {"Id": 912, "AlarmId": 91, "IconUrl": "Icons/door.png", "Location": "Entrance", "Time": "2026-12-13T21:42:00Z", "Type": 2607, "SourcePerson": null, "Notifications": []},
                {"Id": 913, "AlarmId": 91, "IconUrl": "Icons/door.png", "Location": "Entrance", "Time": "2026-12-13T21:45:00Z", "Type": 2603, "SourcePerson": "Anna Keller", "Notifications": []}]"""))
        val list = main.findViewById<RecyclerView>(R.id.rv_history)
        waitFor("three history rows") { list.adapter?.itemCount == 3 && list.childCount > 1 }
        // The first row is the newest alarm, the same entry as index 0 of alarmHistory whose
        // events were just added.
        list.getChildAt(0).findViewById<View>(R.id.card_view).performClick()

        // The details replace the history in the same full_screen container, so the wait watches
        // that container's fragment change type.
        waitFor("the alarm's details") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is AlarmDetailsFragment }
        // requireView throws if the fragment has no view; the wait above ensures the container
        // holds the details fragment.
        val details = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()
        val timeline = details.findViewById<ViewGroup>(R.id.timeline_area)
        // Counts only the AlarmTimelineView children, so other children of the area are ignored;
        // three matches the three events added above.
        waitFor("the three events in the timeline") { (0 until timeline.childCount).count { timeline.getChildAt(it) is AlarmTimelineView } == 3 }
        // The header (the alarm) and the last event's performer.
        waitFor("the header and the performer") { visibleTexts(details).map { it.trim() }.containsAll(listOf("Door exit", "21:45", "Anna Keller")) }
    }

    @Test
    fun narrowsTheRowsToThePickedAlarmType() {
        val main = openHistory()
        val list = main.findViewById<RecyclerView>(R.id.rv_history)
        waitFor("three history rows") { list.adapter?.itemCount == 3 }

        // Tapping the type card shown while no type is picked opens the alarm type list.
        main.findViewById<View>(R.id.type_value_card_empty).performClick()
        waitFor("the visible alarm types") {
            // Waits until all three type rows are attached and they show three texts in total, so
            // rowTitles gets one title per row.
            main.findViewById<RecyclerView>(R.id.alarm_type_list)?.let { it.childCount == 3 && visibleTexts(it).size == 3 } == true
        }
        val types = main.findViewById<RecyclerView>(R.id.alarm_type_list)
        // The type list has its own fixed order, unrelated to the history order, so the pick below
        // goes by title rather than by position.
        assertEquals(listOf("Call button", "Fall", "Door exit"), rowTitles(types))
        (0 until types.childCount).map { types.getChildAt(it) }.first { visibleTexts(it).first() == "Fall" }.performClick()
        // Scoped to bottom_buttons because findViewById on the activity returns the first
        // apply_button anywhere in the hierarchy.
        main.findViewById<View>(R.id.bottom_buttons).findViewById<View>(R.id.apply_button).performClick()

        // childCount == 1 also waits for the layout to drop the filtered-out rows, not only for
        // the adapter count to change.
        waitFor("only the fall row") { list.adapter?.itemCount == 1 && list.childCount == 1 }
        assertEquals(listOf("Fall"), rowTitles(list))
        // The type card now shows the picked type's name instead of its empty state.
        assertEquals("Fall", main.findViewById<TextView>(R.id.type_value_name).text.toString())
    }

    @Test
    fun narrowsTheRowsToThePickedLocation() {
        val main = openHistory()
        val list = main.findViewById<RecyclerView>(R.id.rv_history)
        waitFor("three history rows") { list.adapter?.itemCount == 3 }

        main.findViewById<View>(R.id.location_value_card_empty).performClick()
        waitFor("the alarm locations") {
            main.findViewById<RecyclerView>(R.id.locations_list)?.let { it.childCount == 3 && visibleTexts(it).size == 3 } == true
        }
        val locations = main.findViewById<RecyclerView>(R.id.locations_list)
        // Locations are listed in this order, and the pick below again goes by title.
        assertEquals(listOf("Entrance", "Room 12", "Garden"), rowTitles(locations))
        (0 until locations.childCount).map { locations.getChildAt(it) }.first { visibleTexts(it).first() == "Garden" }.performClick()
        // In this picker the confirming button is confirm_button, found under history_fragment.
        main.findViewById<View>(R.id.history_fragment).findViewById<View>(R.id.confirm_button).performClick()

        waitFor("only the garden row") { list.adapter?.itemCount == 1 && list.childCount == 1 }
        // Only the fall alarm has this location, so the filter leaves the same single row that the
        // type filter leaves.
        assertEquals(listOf("Fall"), rowTitles(list))
        assertEquals("Garden", main.findViewById<TextView>(R.id.location_value_name).text.toString())
    }

    @Test
    fun narrowsTheRowsToThePickedPerson() {
        val main = openHistory()
        val list = main.findViewById<RecyclerView>(R.id.rv_history)
        waitFor("three history rows") { list.adapter?.itemCount == 3 }

        main.findViewById<View>(R.id.user_value_card_empty).performClick()
        waitFor("the person groups") {
            // Compared as a set, so the order of the two group headers does not matter, while any
            // extra text, such as an already expanded person, fails the match.
            main.findViewById<RecyclerView>(R.id.personList)?.let { visibleTexts(it).toSet() == setOf("Staff", "Residents") } == true
        }
        val persons = main.findViewById<RecyclerView>(R.id.personList)
        // A group opens on its header to show its persons.
        (0 until persons.childCount).map { persons.getChildAt(it) }.first { visibleTexts(it).first() == "Staff" }.performClick()
        // The group's persons appear in the same RecyclerView; containsAll allows the group
        // headers to remain.
        waitFor("the staff of the group") { visibleTexts(persons).containsAll(listOf("Anna Keller", "Marc Dubois")) }
        (0 until persons.childCount).map { persons.getChildAt(it) }.first { visibleTexts(it).first() == "Marc Dubois" }.performClick()
        // The person picker confirms through its own confirmButton id.
        main.findViewById<View>(R.id.confirmButton).performClick()

        waitFor("only the row Marc Dubois closed") { list.adapter?.itemCount == 1 && list.childCount == 1 }
        // The picked person closed only the call-button alarm.
        assertEquals(listOf("Call button"), rowTitles(list))
        assertEquals("Marc Dubois", main.findViewById<TextView>(R.id.user_value_name).text.toString())
    }

    /**
     * Narrows the rows to the falls and asks for their report, which the stand-in generates and
     * the app's worker then downloads (WorkManager as ConnectionTest runs it); the report's
     * notification once the download ended.
     */
    fun reportOfTheFalls(refused: Boolean): Notification {
        // FileProvider keeps the folders of its first use in a static cache, which outlives a
        // test's application (and its folders) under Robolectric.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // The default process name equals the package name, so WorkManager treats the test process
        // as its default process and runs the report work there.
        val configuration = Configuration.Builder().setDefaultProcessName(RuntimeEnvironment.getApplication().packageName).build()
        // Installs this WorkManagerImpl as the global instance; stopWorkManager resets it after
        // each test so that a later test's application never sees it.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
        // The history opens only after the delegate is set, so the work the screen enqueues goes
        // to this instance.
        val main = openHistory()
        // Changes the server state while holding the server's monitor; the flag makes the report
        // download be answered with 403, as the wait below expects.
        if (refused) synchronized(server) { server.state().addProperty("reportFilesRefused", true) }
        val list = main.findViewById<RecyclerView>(R.id.rv_history)
        waitFor("three history rows") { list.adapter?.itemCount == 3 }
        main.findViewById<View>(R.id.type_value_card_empty).performClick()
        // This is the same type filter as in narrowsTheRowsToThePickedAlarmType, so the report
        // covers only the remaining fall row.
        waitFor("the alarm types") { main.findViewById<RecyclerView>(R.id.alarm_type_list)?.let { visibleTexts(it).size == 3 } == true }
        val types = main.findViewById<RecyclerView>(R.id.alarm_type_list)
        (0 until types.childCount).map { types.getChildAt(it) }.first { visibleTexts(it).first() == "Fall" }.performClick()
        main.findViewById<View>(R.id.bottom_buttons).findViewById<View>(R.id.apply_button).performClick()
        waitFor("only the fall row") { list.adapter?.itemCount == 1 }
        val report = main.findViewById<View>(R.id.generate_report)
        // The report button shows for a role with right 1121.
        waitFor("the report button") { report.visibility == View.VISIBLE }
        report.performClick()

        // Robolectric's NotificationManager shadow records every notification that is posted.
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        // Each logged request holds method, path and status; the status separates the allowed
        // download from the refused one.
        waitFor("the report's download") { "GET Files/Reports/Alarm-history-1.csv ${if (refused) 403 else 200}" in server.requests() }
        waitFor("the downloaded or failed report's notification") {
            // A content intent marks a finished download and text containing "failed" marks a
            // refusal; a null text becomes "null" through toString and matches neither.
            notifications.allNotifications.any { it.contentIntent != null || it.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("failed") }
        }
        // single() throws unless exactly one notification is posted, so the helper also checks
        // that no duplicate was left.
        return notifications.allNotifications.single()
    }

    /**
     * Runs after every test, including those that never set a delegate; null clears the instance
     * installed in reportOfTheFalls.
     */
    @After
    fun stopWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test
    fun theReportOfTheShownRowsIsDownloadedAndItsNotificationOpensIt() {
        val notification = reportOfTheFalls(refused = false)
        // The server keeps each report it generates; single() requires that exactly one was made.
        val report = server.state().getAsJsonArray("reports").single().asJsonObject
        // A semicolon-separated header line followed by the one fall row, because only the fall
        // filter was applied.
        assertEquals("Alarm;Location;Opened;Closed by\nFall;Garden;2026-12-11T07:15:00Z;Anna Keller\n", report["Content"].asString)
        assertEquals("Alarm-history-1.csv", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The file in the documents folder holds the report.
        val app = RuntimeEnvironment.getApplication()
        // The app-specific documents folder that the worker writes the download into.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Alarm-history-1.csv")
        assertEquals(report["Content"].asString, file.readText())
        // Tapping the notification views the file through the app's file provider.
        notification.contentIntent.send()
        // The shadow records the activity that the PendingIntent started instead of launching it.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The URI belongs to the app's FileProvider authority, not to a plain file path.
        assertEquals("ch.nornetor.libertyalarmv2.fprovider", opened.data!!.authority)
        // The query goes through FileProvider's cursor, and use closes it; a SIZE equal to the
        // file's length shows the URI points at the downloaded file.
        app.contentResolver.query(opened.data!!, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("Alarm-history-1.csv", it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
            assertEquals(file.length(), it.getLong(it.getColumnIndex(OpenableColumns.SIZE)))
        }
    }

    @Test
    fun aRefusedDownloadShowsTheReportFailed() {
        val notification = reportOfTheFalls(refused = true)
        // On refusal the text is the file name with a failure suffix, and there is no content
        // intent because there is no file to open.
        assertEquals("Alarm-history-1.csv: download failed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(null, notification.contentIntent)
    }

    @Test
    fun narrowsTheRowsToToday() {
        val main = openHistory()
        val list = main.findViewById<RecyclerView>(R.id.rv_history)
        waitFor("three history rows") { list.adapter?.itemCount == 3 }

        main.findViewById<View>(R.id.date_value_card_empty).performClick()
        waitFor("the date choices") {
            // Waits for the five date choices listed below.
            main.findViewById<RecyclerView>(R.id.filter_list)?.let { visibleTexts(it).size == 5 } == true
        }
        val dates = main.findViewById<RecyclerView>(R.id.filter_list)
        assertEquals(listOf("All", "Today", "Yesterday", "Last 24 hours", "Custom"), rowTitles(dates))
        (0 until dates.childCount).map { dates.getChildAt(it) }.first { visibleTexts(it).first() == "Today" }.performClick()
        // The date picker's apply_button is the one under history_fragment.
        main.findViewById<View>(R.id.history_fragment).findViewById<View>(R.id.apply_button).performClick()

        // Every seeded past alarm is older than today.
        waitFor("the date card") { main.findViewById<View>(R.id.date_value_card).visibility == View.VISIBLE }
        waitFor("no rows") { list.adapter?.itemCount == 0 }
        val today = Calendar.getInstance()
        // Built from the device clock and default locale as day of month, a space and short month
        // name; a 5th of March in an English locale gives "5 Mar".
        val day = "${today.get(Calendar.DAY_OF_MONTH)} ${today.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())}"
        // Today spans a single day, so the start and end of the label are the same.
        assertEquals("$day - $day", main.findViewById<TextView>(R.id.date_value_name).text.toString())
    }

    @Test
    fun aCustomRangeAppliedUntouchedOpensAgain() {
        val main = openHistory()
        waitFor("three history rows") { main.findViewById<RecyclerView>(R.id.rv_history).adapter?.itemCount == 3 }
        main.findViewById<View>(R.id.date_value_card_empty).performClick()
        waitFor("the date choices") { main.findViewById<RecyclerView>(R.id.filter_list)?.let { visibleTexts(it).size == 5 } == true }
        val dates = main.findViewById<RecyclerView>(R.id.filter_list)
        (0 until dates.childCount).map { dates.getChildAt(it) }.first { visibleTexts(it).first() == "Custom" }.performClick()
        // Custom is applied without any date being touched.
        main.findViewById<View>(R.id.history_fragment).findViewById<View>(R.id.apply_button).performClick()
        waitFor("the date card") { main.findViewById<View>(R.id.date_value_card).visibility == View.VISIBLE }

        // The filter screen opens again with the custom row picked.
        main.findViewById<View>(R.id.date_value_card).performClick()
        waitFor("the date choices again") { main.findViewById<RecyclerView>(R.id.filter_list)?.let { visibleTexts(it).size == 5 } == true }
        // A visible custom_range_layout shows that the Custom row is picked again.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.custom_range_layout).visibility)
    }
}
