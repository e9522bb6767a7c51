/*
 * Covers label administration from three admin rows. label_list creates, renames and removes
 * labels; label_picker assigns contacts to a label; user_label_edition assigns labels to a
 * contact. Each test acts through the UI and then polls the server state. rowOf and label return
 * null when nothing matches, so the same helpers serve waits for both appearance and removal.
 */
package app.labels

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact2.screen
import app.contacts2.UserSelectionFragment as ContactSelectionFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import com.flask.colorpicker.ColorPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LabelAdministrationTest : LoginTest() {

    /**
     * Every laid-out row must hold a TextView with the given id. The first row whose text equals
     * the name wins.
     */
    private fun rowOf(list: RecyclerView, id: Int, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(id).text.toString() == name }

    /**
     * Null when no stored label has the name, which is how removal is waited for.
     */
    private fun label(name: String) = server.state().getAsJsonArray("labels").map { it.asJsonObject }.firstOrNull { it["DisplayName"].asString == name }

    /** The admin row label_list opens the list without arguments: its create button still opens the editor. */
    @Test
    fun aLabelIsCreatedRenamedAndDeletedFromItsRow() {
        val main = openAdminRow(R.id.contactTitle, R.id.label_list)
        val list = screen<AdminLabelListFragment>(main, "the label list").findViewById<RecyclerView>(R.id.labelList)
        waitFor("the seeded labels") { rowOf(list, R.id.label_name, "Doctors") != null && rowOf(list, R.id.label_name, "Pharmacies") != null }
        // Each of the three screens on this layout shows only the controls it wires.
        assertEquals(listOf(false, false), listOf(R.id.labelListToolbar, R.id.closeButton).map { main.findViewById<View>(it).isShown })

        main.findViewById<View>(R.id.addLabelButton).performClick()
        val editor = screen<LabelEditionFragment>(main, "the label editor")
        editor.findViewById<EditText>(R.id.labelNameInput).setText("Dentists")
        // The true argument runs the picker's change callback, as a user's pick would.
        editor.findViewById<ColorPickerView>(R.id.colorPicker).setColor(Color.GREEN, true)
        editor.findViewById<View>(R.id.saveButton).performClick()
        waitFor("the new label on the stand-in") { label("Dentists") != null }
        assertEquals(Color.GREEN, label("Dentists")!!["Color"].asInt)
        waitFor("the new label in the list") { rowOf(list, R.id.label_name, "Dentists") != null }

        // Editing and deleting: the card's action bar, then its action.
        val doctors = rowOf(list, R.id.label_name, "Doctors")!!
        doctors.findViewById<View>(R.id.card_view).performClick()
        doctors.findViewById<View>(R.id.edit_label_action).performClick()
        val edition = screen<LabelEditionFragment>(main, "the editor of Doctors")
        assertEquals("Doctors", edition.findViewById<EditText>(R.id.labelNameInput).text.toString())
        edition.findViewById<EditText>(R.id.labelNameInput).setText("General practitioners")
        edition.findViewById<View>(R.id.saveButton).performClick()
        // Waiting for Id 1 under the new name shows the label was renamed in place rather than
        // created anew.
        waitFor("the edited label on the stand-in") { label("General practitioners")?.get("Id")?.asInt == 1 }
        // The rename keeps the label's contacts: only contact 40.
        assertEquals(listOf(40), label("General practitioners")!!["ContactsIds"].asJsonArray.map { it.asInt })

        val dentists = rowOf(list, R.id.label_name, "Dentists")!!
        dentists.findViewById<View>(R.id.card_view).performClick()
        dentists.findViewById<View>(R.id.remove_label_action).performClick()
        // The removal drops the label from the server's labels array.
        waitFor("the label archived on the stand-in") { label("Dentists") == null }
        waitFor("the list without it") { rowOf(list, R.id.label_name, "Dentists") == null }
    }

    @Test
    fun contactsPutUnderALabelAreSaved() {
        val main = openAdminRow(R.id.contactTitle, R.id.label_picker)
        val labels = screen<LabelPickerFragment>(main, "the labels").findViewById<RecyclerView>(R.id.labelList)
        waitFor("the seeded labels") { rowOf(labels, R.id.label_name, "Pharmacies") != null }
        // On this screen the toolbar and the add button stay hidden.
        assertEquals(listOf(false, false), listOf(R.id.labelListToolbar, R.id.addLabelButtonLabel).map { main.findViewById<View>(it).isShown })
        rowOf(labels, R.id.label_name, "Pharmacies")!!.performClick()

        val selection = screen<UserSelectionFragment>(main, "the contacts")
        val contacts = selection.findViewById<RecyclerView>(R.id.usersRecyclerView)
        waitFor("the seeded contacts") { rowOf(contacts, R.id.row_item, "Paul Rochat") != null && rowOf(contacts, R.id.row_item, "Pharmacie du Lac") != null }
        // The label's existing contact starts ticked. Ticking the other contact gives 40 and 41
        // after saving.
        assertTrue(rowOf(contacts, R.id.row_item, "Pharmacie du Lac")!!.findViewById<CheckBox>(R.id.item_checkbox).isChecked)
        rowOf(contacts, R.id.row_item, "Paul Rochat")!!.findViewById<CheckBox>(R.id.item_checkbox).performClick()
        selection.findViewById<View>(R.id.saveButton).performClick()
        // Sorted, so the order the server stores the ids in does not matter.
        waitFor("the label's contacts on the stand-in") { label("Pharmacies")!!["ContactsIds"].asJsonArray.map { it.asInt }.sorted() == listOf(40, 41) }
    }

    @Test
    fun labelsGivenToAContactAreSaved() {
        val main = openAdminRow(R.id.contactTitle, R.id.user_label_edition)
        val contacts = screen<ContactSelectionFragment>(main, "the contacts").findViewById<RecyclerView>(R.id.contact_list)
        waitFor("the seeded contacts") { rowOf(contacts, R.id.contact_name, "Paul Rochat") != null }
        rowOf(contacts, R.id.contact_name, "Paul Rochat")!!.performClick()
        val view = screen<LabelListFragment>(main, "the labels")
        val list = view.findViewById<RecyclerView>(R.id.labelRecyclerView)
        waitFor("the seeded labels") { rowOf(list, R.id.label_name, "Doctors") != null && rowOf(list, R.id.label_name, "Pharmacies") != null }
        // On this screen the header, the add button and the footer all stay hidden.
        assertEquals(listOf(false, false, false), listOf(R.id.header, R.id.addLabelButton, R.id.footer).map { view.findViewById<View>(it).isShown })
        // The contact's own label is ticked; the other is added.
        assertTrue(rowOf(list, R.id.label_name, "Doctors")!!.findViewById<CheckBox>(R.id.checkBox).isChecked)
        rowOf(list, R.id.label_name, "Pharmacies")!!.findViewById<CheckBox>(R.id.checkBox).performClick()
        view.findViewById<View>(R.id.saveLabelsButton).performClick()
        waitFor("the contact's labels on the stand-in") {
            // first throws if contact 40 is missing. Its label ids are sorted before the
            // comparison with 1 and 2.
            server.state().getAsJsonArray("contacts").map { it.asJsonObject }.first { it["Id"].asInt == 40 }["LabelsIds"].asJsonArray.map { it.asInt }.sorted() == listOf(1, 2)
        }
        // Connected, the contact is updated on its plain route.
        assertTrue(server.requests().contains("PUT Smart/Contacts/Update/40 200"))
    }
}
