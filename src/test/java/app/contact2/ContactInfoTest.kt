/*
 * Creates a contact: ContactInfoFragment is opened with CREATION_TAG, two phones are added through
 * AddPhoneDialog, then the form, summary and success screens are walked in turn, and the contact
 * the server stored is read back. Also defines the screen extension, which the other test files
 * use to wait for a given fragment type in full_screen.
 */
package app.contact2

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Creating a contact from the administration screen, as Lea Martin (every administration right). */
@RunWith(RobolectricTestRunner::class)
class ContactInfoTest : LoginTest() {

    @Test
    fun aCreatedContactIsStoredWithItsPhones() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        // As the admin home's contact_add row opens it.
        val form = open(main, ContactInfoFragment().apply { arguments = bundleOf("CREATION_TAG" to true) })
        form.findViewById<EditText>(R.id.contact_name).setText("Claire Rochat")
        addPhone(main, form, "+41 21 555 50 50", "Office")
        addPhone(main, form, "+41 79 555 50 51", "Mobile")
        // The first number is the main phone (starred), the second follows it.
        assertEquals(2, form.findViewById<LinearLayout>(R.id.contact_phones_layout).childCount)

        form.findViewById<View>(R.id.next_button).performClick()
        val summary = screen<ContactSummaryFragment>(main, "the summary")
        assertEquals("Claire Rochat", summary.findViewById<android.widget.TextView>(R.id.contact_summary_name).text.toString())
        summary.findViewById<View>(R.id.confirm_button).performClick()
        screen<ContactSuccessFragment>(main, "the success screen")

        // first throws if no stored contact has this name.
        val stored = server.state().getAsJsonArray("contacts").map { it.asJsonObject }.first { it["DisplayName"].asString == "Claire Rochat" }
        assertEquals("+41 21 555 50 50", stored["MainPhoneNumber"].asJsonObject["DisplayName"].asString)
        // The list the server keeps holds the main phone too.
        assertEquals(listOf("+41 21 555 50 50", "+41 79 555 50 51"), stored["PhoneNumbers"].asJsonArray.map { it.asJsonObject["DisplayName"].asString }.sorted())
        assertEquals(true, server.requests().contains("POST Smart/Contacts 200"))
    }

    /**
     * Counts the phone cards before the click, so the final wait works whatever cards the form
     * already shows.
     */
    private fun addPhone(main: MainActivity, form: View, number: String, description: String) {
        val before = form.findViewById<LinearLayout>(R.id.contact_phones_layout).childCount
        form.findViewById<View>(R.id.add_phone_button).performClick()
        // The dialog is found by tag, and it counts as ready once its view exists, so requireView
        // below cannot fail.
        waitFor("the phone dialog") { (main.supportFragmentManager.findFragmentByTag("AddPhoneDialog") as? DialogFragment)?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("AddPhoneDialog")!!.requireView()
        dialog.findViewById<EditText>(R.id.phoneNumberEditText).setText(number)
        dialog.findViewById<EditText>(R.id.phoneDescriptionEditText).setText(description)
        dialog.findViewById<View>(R.id.saveButton).performClick()
        // Each save adds exactly one card.
        waitFor("the phone card") { form.findViewById<LinearLayout>(R.id.contact_phones_layout).childCount == before + 1 }
    }
}

/** Waits until the screen on top of full_screen is a T with its view, and returns that view. */
inline fun <reified T : Fragment> LoginTest.screen(main: MainActivity, what: String): View {
    // Checks both the type and the view, so the wait does not end on the screen it replaces, or
    // before the new view exists. The reified T makes the as? T check possible.
    waitFor(what) { (main.supportFragmentManager.findFragmentById(R.id.full_screen) as? T)?.view != null }
    return main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()
}
