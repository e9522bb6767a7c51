/*
 * Covers the person list for data requests. Choosing an active person asks the server for that
 * person's data, and choosing an archived one has their data forgotten. Each finished report shows
 * up as a system notification. The pick helper opens the list with the ARCHIVED_PERSON argument,
 * checks the listed names in order and clicks one row a given number of times. notifiedTexts reads
 * back what the notification manager received.
 */
package app.persons

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The GDPR rows: a person's data (active persons) and forgetting an archived person. */
@RunWith(RobolectricTestRunner::class)
class PersonSelectionTest : LoginTest() {

    /**
     * A taps value above 1 clicks the same row again, which the double-tap test uses to check that
     * only one request goes out.
     */
    private fun pick(main: MainActivity, archived: Boolean, names: List<String>, name: String, taps: Int = 1) {
        val view = open(main, PersonSelectionFragment().apply { arguments = bundleOf("ARCHIVED_PERSON" to archived) })
        val list = view.findViewById<RecyclerView>(R.id.personList)
        // Reads the RecyclerView's attached child views, so only rows that have been laid out are
        // counted and compared.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        waitFor("the persons") { rows().size == names.size }
        assertEquals(names, rows().map { it.findViewById<TextView>(R.id.personName).text.toString() })
        val row = rows().first { it.findViewById<TextView>(R.id.personName).text.toString() == name }
        repeat(taps) { row.performClick() }
    }

    private fun notifiedTexts(): List<String> {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // Robolectric's shadow exposes the posted notifications, which are read here by their
        // content text.
        return shadowOf(manager).allNotifications.map { shadowOf(it).contentText.toString() }
    }

    @Test
    fun aGdprRequestReachesTheStandInAndItsReportIsNotified() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        pick(main, false, listOf("Anna Keller", "Rose Meier"), "Rose Meier")
        waitFor("the data report's notification") { notifiedTexts().contains("Data-of-Rose-Meier-1.csv") }
        // The data request carries the chosen person's id in its path.
        assertEquals(true, server.requests().contains("GET Smart/GDPR/12/Data 200"))

        pick(main, true, listOf("Hans Brunner", "Marie Dupuis"), "Hans Brunner")
        waitFor("the forget report's notification") { notifiedTexts().contains("Forgotten-data-of-Hans-Brunner-2.csv") }
        // After the forget, the server's persons list holds only ids 7, 12 and 21, so the archived
        // person who was chosen is gone.
        assertEquals(listOf(7, 12, 21), server.state().getAsJsonArray("persons").map { it.asJsonObject["Id"].asInt })
    }

    @Test
    fun aDoubleTapOnAPersonAsksForTheDataOnce() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        pick(main, false, listOf("Anna Keller", "Rose Meier"), "Rose Meier", taps = 2)
        waitFor("the data report's notification") { notifiedTexts().contains("Data-of-Rose-Meier-1.csv") }
        // The pause gives a request from the second tap time to arrive before the request log is
        // checked.
        Thread.sleep(300)
        // Exactly one GDPR request in the log shows that the second tap was ignored.
        assertEquals(listOf("GET Smart/GDPR/12/Data 200"), server.requests().filter { it.contains("GDPR") })
    }
}
