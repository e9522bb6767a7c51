/*
 * Picks a seeded contact from this package's UserSelectionFragment, opened either from an admin
 * row or with UPDATE plus one flag in its arguments. The first test edits the contact through the
 * contact form and moves its main phone; the second archives it through ArchiveDialog. Both then
 * read the server's contacts and archivedContacts arrays.
 */
package app.contacts2

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.contact2.ContactInfoFragment
import app.contact2.ContactSuccessFragment
import app.contact2.ContactSummaryFragment
import app.contact2.screen
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Picking a seeded contact from the admin rows user_info and user_archive. */
@RunWith(RobolectricTestRunner::class)
class ContactSelectionTest : LoginTest() {

    /**
     * Opens the selection with UPDATE and the given flag set to true, then hands its view to the
     * overload below.
     */
    private fun pick(main: MainActivity, tag: String, name: String) =
        pick(open(main, UserSelectionFragment().apply { arguments = bundleOf("UPDATE" to true, tag to true) }), name)

    private fun pick(view: View, name: String) {
        val list = view.findViewById<RecyclerView>(R.id.contact_list)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // Expects exactly the two seeded contacts, in their fixed order, before clicking the one
        // named.
        waitFor("the seeded contacts") { rows().size == 2 }
        assertEquals(listOf("Paul Rochat", "Pharmacie du Lac"), rows().map { it.findViewById<TextView>(R.id.contact_name).text.toString() })
        rows().first { it.findViewById<TextView>(R.id.contact_name).text.toString() == name }.performClick()
    }

    @Test
    fun anEditedContactIsSavedOnTheStandIn() {
        val main = openAdminRow(R.id.contactTitle, R.id.user_info)
        pick(screen<UserSelectionFragment>(main, "the contacts"), "Paul Rochat")
        val form = screen<ContactInfoFragment>(main, "the contact's form")
        assertEquals("Paul Rochat", form.findViewById<EditText>(R.id.contact_name).text.toString())
        form.findViewById<EditText>(R.id.contact_name).setText("Paul Rochat-Meier")
        // Connected, the form shows the phones: the main one first, then the other, whose star makes it the main one.
        val phones = form.findViewById<LinearLayout>(R.id.contact_phones_layout)
        assertTrue(phones.isShown)
        // The phone rows are bound after the form appears, and getChildAt(1) can be null at first,
        // so the star's listener is awaited through safe calls.
        waitFor("the second phone's star") { phones.getChildAt(1)?.findViewById<View>(R.id.mainPhoneIcon)?.hasOnClickListeners() == true }
        phones.getChildAt(1).findViewById<View>(R.id.mainPhoneIcon).performClick()
        form.findViewById<View>(R.id.next_button).performClick()
        screen<ContactSummaryFragment>(main, "the summary").findViewById<View>(R.id.confirm_button).performClick()
        screen<ContactSuccessFragment>(main, "the success screen")
        val stored = server.state().getAsJsonArray("contacts").map { it.asJsonObject }.first { it["Id"].asInt == 40 }
        assertEquals("Paul Rochat-Meier", stored["DisplayName"].asString)
        // The starred second phone became the main one.
        assertEquals("+41 79 555 40 41", stored["MainPhoneNumber"].asJsonObject["DisplayName"].asString)
        // The main phone is kept apart from the others.
        assertEquals(listOf("+41 21 555 40 40"), stored["PhoneNumbers"].asJsonArray.map { it.asJsonObject["DisplayName"].asString })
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
        // Contact 40 moved from contacts to archivedContacts; 41 is untouched.
        assertEquals(listOf(41), server.state().getAsJsonArray("contacts").map { it.asJsonObject["Id"].asInt })
        assertEquals(listOf(40), server.state().getAsJsonArray("archivedContacts").map { it.asJsonObject["Id"].asInt })
    }
}
