package app.contacts2

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.contact2.ContactInfoFragment
import app.contact2.ContactSuccessFragment
import app.contact2.ContactSummaryFragment
import app.contact2.screen
import app.labels.LabelListFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Picking a seeded contact from the admin rows user_info, user_archive and user_label_edition. */
@RunWith(RobolectricTestRunner::class)
class ContactSelectionTest : LoginTest() {

    private fun pick(main: MainActivity, tag: String, name: String) {
        val view = open(main, UserSelectionFragment().apply { arguments = bundleOf("UPDATE" to true, tag to true) })
        val list = view.findViewById<RecyclerView>(R.id.contact_list)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        waitFor("the seeded contacts") { rows().size == 2 }
        assertEquals(listOf("Paul Rochat", "Pharmacie du Lac"), rows().map { it.findViewById<TextView>(R.id.contact_name).text.toString() })
        rows().first { it.findViewById<TextView>(R.id.contact_name).text.toString() == name }.performClick()
    }

    @Test
    fun anEditedContactIsSavedOnTheStandIn() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        pick(main, "INFO_EDITION_TAG", "Pharmacie du Lac")
        val form = screen<ContactInfoFragment>(main, "the contact's form")
        assertEquals("Pharmacie du Lac", form.findViewById<EditText>(R.id.contact_name).text.toString())
        form.findViewById<EditText>(R.id.contact_name).setText("Pharmacie du Lac SA")
        form.findViewById<View>(R.id.next_button).performClick()
        screen<ContactSummaryFragment>(main, "the summary").findViewById<View>(R.id.confirm_button).performClick()
        screen<ContactSuccessFragment>(main, "the success screen")
        val stored = server.state().getAsJsonArray("contacts").map { it.asJsonObject }.first { it["Id"].asInt == 41 }
        assertEquals("Pharmacie du Lac SA", stored["DisplayName"].asString)
        assertEquals("+41 21 555 41 41", stored["MainPhoneNumber"].asJsonObject["DisplayName"].asString)
    }

    @Test
    fun anArchivedContactLeavesTheList() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        pick(main, "ARCHIVE", "Paul Rochat")
        waitFor("the archive dialog") { main.supportFragmentManager.findFragmentByTag("ArchiveDialog")?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("ArchiveDialog")!!.requireView()
        assertEquals("Archive Paul Rochat?", dialog.findViewById<TextView>(R.id.archiveWarningText).text.toString())
        dialog.findViewById<View>(R.id.primaryButton).performClick()
        screen<ContactSuccessFragment>(main, "the success screen")
        assertEquals(listOf(41), server.state().getAsJsonArray("contacts").map { it.asJsonObject["Id"].asInt })
        assertEquals(listOf(40), server.state().getAsJsonArray("archivedContacts").map { it.asJsonObject["Id"].asInt })
    }

    @Test
    fun labelsGivenToAContactAreSaved() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        pick(main, "LABEL_EDITION", "Paul Rochat")
        val view = screen<LabelListFragment>(main, "the labels")
        val list = view.findViewById<RecyclerView>(R.id.labelRecyclerView)
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_name).text.toString() == name }
        waitFor("the seeded labels") { row("Doctors") != null && row("Pharmacies") != null }
        // The contact's own label is ticked; the other is added.
        assertTrue(row("Doctors")!!.findViewById<CheckBox>(R.id.checkBox).isChecked)
        row("Pharmacies")!!.findViewById<CheckBox>(R.id.checkBox).performClick()
        view.findViewById<View>(R.id.saveLabelsButton).performClick()
        waitFor("the contact's labels on the stand-in") {
            server.state().getAsJsonArray("contacts").map { it.asJsonObject }.first { it["Id"].asInt == 40 }["LabelsIds"].asJsonArray.map { it.asInt }.sorted() == listOf(1, 2)
        }
    }
}
