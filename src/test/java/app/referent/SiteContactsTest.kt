/*
 * Adds a referent for a responsibility that had none, and checks that the screen and the server
 * agree. The path runs from the site contacts screen through the staff picker and the
 * responsibility list. The server's siteContacts record is checked before the screen's two areas
 * are read again. The responsibilities arrive with the load that follows a login, so the test
 * starts from a login and waits for the main tabs first.
 */
package app.referent

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact2.screen
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SiteContactsTest : LoginTest() {

    /** The admin row site_contacts: a staff member made referent for a responsibility no one held. */
    @Test
    fun aReferentAddedForALanguageLeavesTheMissingList() {
        // After a login: the initial load brings the site's enum texts, the responsibilities among them.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        // Waiting for the main area keeps the contacts screen from opening before the initial load
        // has brought the responsibilities.
        waitFor("the tabs after the initial load") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) != null }
        val view = open(main, SiteContactsFragment())
        val missing = view.findViewById<LinearLayout>(R.id.missing_referent_area)
        val referents = view.findViewById<LinearLayout>(R.id.referent_area)
        // Before the change, two responsibilities have no referent.
        waitFor("the responsibilities without referent") { visibleTexts(missing) == listOf("Invoicing", "Training") }
        waitFor("the seeded referent") { visibleTexts(referents).contains("Anna Keller") }

        view.findViewById<View>(R.id.add_referent_button).performClick()
        val staffList = screen<ReferentSelectionFragment>(main, "the staff picker").findViewById<RecyclerView>(R.id.staff_list)
        // Returns null instead of throwing while the picker's list is still empty, so the wait
        // below can poll it.
        fun staffRow(name: String) = (0 until staffList.childCount).map { staffList.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.staff_name).text.toString() == name }
        waitFor("Marc Dubois in the staff list") { staffRow("Marc Dubois") != null }
        staffRow("Marc Dubois")!!.performClick()

        val select = screen<ResponsibilitySelectFragment>(main, "the responsibilities")
        // The ListView may not exist yet, so a missing view counts as zero rows.
        waitFor("the responsibility list") { select.findViewById<ListView>(R.id.selectList)?.childCount ?: 0 > 0 }
        val lines = select.findViewById<ListView>(R.id.selectList)
        val invoicing = (0 until lines.childCount).map { lines.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.lineLabel).text.toString() == "Invoicing" }
        invoicing.findViewById<CheckBox>(R.id.lineCheckBox).performClick()
        select.findViewById<View>(R.id.confirm_button).performClick()

        // The server record with Id 8 is the picked staff member, and its SiteContacts list must
        // become exactly the single value 2202.
        waitFor("the new referent on the stand-in") {
            server.state().getAsJsonArray("siteContacts").map { it.asJsonObject }
                .firstOrNull { it["Id"].asInt == 8 }?.get("SiteContacts")?.asJsonArray?.map { it.asInt } == listOf(2202)
        }
        // After the save the screen reloads: Invoicing leaves the missing list and the new
        // referent appears among the referents.
        waitFor("the missing list without Invoicing") { visibleTexts(missing) == listOf("Training") }
        assertEquals(true, visibleTexts(referents).contains("Marc Dubois"))
    }
}
