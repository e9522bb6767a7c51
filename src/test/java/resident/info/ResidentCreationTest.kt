/*
 * Runs the resident wizard step by step inside a logged-in main screen. Each step is found as the
 * fragment shown in the full-screen container: info with a phone, then settings, groups, an NFC
 * tag, access rights, the summary and the success screen. After saving, the server's stored state
 * is read back to check every field the steps set. A second test feeds a crop result straight to
 * the info fragment and checks that the view model's limitedEscort flag stays false.
 */
package resident.info

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.alarm.ui.ResidentTagFragment
import app.contacts.actions.NfcRadioViewModel
import app.groupselection.GroupSelectionFragment
import app.resident.summary.ResidentSuccessFragment
import app.resident.summary.ResidentSummaryFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resident.access2.ResidentAccessFragment

/** Creating a resident through the wizard the administration's "add a resident" row opens. */
@RunWith(RobolectricTestRunner::class)
class ResidentCreationTest : LoginTest() {

    /**
     * The wizard's current step, or null while the container is empty.
     */
    private fun fullScreen(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.full_screen)

    @Test
    fun aNewResidentIsStoredWithItsGroupsTagAndAccessRights() {
        // In the role the login's summary stores (Night nurse, whose rights include resident phones, 1071).
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true, before = { it.notificationCount = 33 })
        // The main fragment appearing marks the initial load as done, before the wizard is opened
        // over it.
        waitFor("the initial load") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) != null }
        open(main, ResidentInfoFragment(), "CREATION_TAG")
        waitFor("the resident's info") { fullScreen(main) is ResidentInfoFragment }
        // A var, because each step replaces the fragment; the root view is fetched again after
        // every transition.
        var screen = fullScreen(main)!!.requireView()
        screen.findViewById<EditText>(R.id.resident_first_name).setText("Hugo")
        screen.findViewById<EditText>(R.id.resident_last_name).setText("Favre")
        screen.findViewById<EditText>(R.id.resident_room).setText("7")
        screen.findViewById<View>(R.id.resident_add_phone_button).performClick()
        waitFor("the phone dialog") { main.supportFragmentManager.findFragmentByTag("AddPhoneDialog")?.view != null }
        // requireView is called only after the wait has seen the dialog's view exist.
        val phone = main.supportFragmentManager.findFragmentByTag("AddPhoneDialog")!!.requireView()
        phone.findViewById<EditText>(R.id.phoneNumberEditText).setText("+41 79 555 70 70")
        phone.findViewById<View>(R.id.saveButton).performClick()
        // The display name follows the site's template (first name, last name in capitals).
        assertEquals("Hugo FAVRE", screen.findViewById<TextView>(R.id.resident_display_name).text.toString())
        screen.findViewById<View>(R.id.footer_next_button).performClick()

        waitFor("the settings") { fullScreen(main) is ResidentSettingsFragment }
        screen = fullScreen(main)!!.requireView()
        // One click turns the service call on, which the stored IsServiceActivated below must
        // reflect.
        screen.findViewById<CheckBox>(R.id.resident_service_call).performClick()
        screen.findViewById<View>(R.id.next_button).performClick()

        waitFor("the groups") { fullScreen(main) is GroupSelectionFragment }
        screen = fullScreen(main)!!.requireView()
        // The list comes with the select screen that the groups' arrival adds.
        waitFor("the site's groups") { screen.findViewById<ListView>(R.id.selectList)?.adapter?.count == 2 }
        val groups = screen.findViewById<ListView>(R.id.selectList)
        // Robolectric's ListView shadow lays out the adapter's rows, so getChildAt(0) finds the
        // first group.
        shadowOf(groups).populateItems()
        // Only the first group is checked, and it is stored below as First floor.
        groups.getChildAt(0).findViewById<CheckBox>(R.id.lineCheckBox).performClick()
        screen.findViewById<View>(R.id.nextButton).performClick()

        waitFor("the tags") { fullScreen(main) is ResidentTagFragment }
        // The NFC reader hands the scanned tag's uid and radio id on; the tag is looked up on the
        // server and listed.
        GlobalContext.get().get<NfcRadioViewModel>().linkNfcToRadio("04A1B2C3", "12345678")
        screen = fullScreen(main)!!.requireView()
        val tags = screen.findViewById<android.widget.LinearLayout>(R.id.resident_tag_list)
        waitFor("the scanned tag") { tags.childCount == 1 }
        assertEquals("12345678", tags.getChildAt(0).findViewById<TextView>(R.id.tag_item_id).text.toString())
        screen.findViewById<View>(R.id.footer_next).performClick()

        waitFor("the access rights") { fullScreen(main) is ResidentAccessFragment }
        screen = fullScreen(main)!!.requireView()
        val rights = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.access_list)
        // The two default rights are saved unchanged, so the stored AccessRights must also hold
        // two.
        waitFor("the default access rights") { rights.childCount == 2 }
        screen.findViewById<View>(R.id.edit_button).performClick()

        waitFor("the summary") { fullScreen(main) is ResidentSummaryFragment }
        // The typed number, not shared, shows to a role with the right on resident phones.
        waitFor("the phone") { "+41 79 555 70 70" in visibleTexts(fullScreen(main)!!.requireView().findViewById(R.id.resident_phones_layout)) }
        // The summary's right-hand button saves the resident and leads to the success screen.
        fullScreen(main)!!.requireView().findViewById<View>(R.id.right_button_container).performClick()
        waitFor("the success screen") { fullScreen(main) is ResidentSuccessFragment }
        assertEquals("Hugo FAVRE has been added", main.findViewById<TextView>(R.id.success_message).text.toString())

        // single fails if no stored resident, or more than one, has that last name.
        val stored = server.state().getAsJsonArray("adminResidents").map { it.asJsonObject }.single { it.get("LastName").asString == "Favre" }
        assertEquals("Hugo FAVRE", stored.get("DisplayName").asString)
        assertEquals("7", stored.get("RoomNumber").asString)
        assertEquals(true, stored.get("IsServiceActivated").asBoolean)
        assertEquals(listOf("First floor"), stored.getAsJsonArray("Groups").map { it.asJsonObject.get("DisplayName").asString })
        // The stored tag id, 801, comes from the server's lookup of the scanned tag and not from
        // either scanned value.
        assertEquals(listOf(801), stored.getAsJsonArray("Tags").map { it.asJsonObject.get("Id").asInt })
        // The scanned tag is not lost, and goes out without a lost time.
        assertEquals(listOf("1970-01-01T00:00:00Z"), stored.getAsJsonArray("Tags").map { it.asJsonObject.get("LostTime").asString })
        assertEquals(2, stored.getAsJsonArray("AccessRights").size())
    }

    @Test
    fun aCroppedPictureLeavesTheLimitedEscortAsItWas() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val info = ResidentInfoFragment()
        open(main, info, "CREATION_TAG")
        waitFor("the resident's info") { info.isResumed }
        // adminResident must already be set here, or the non-null assertion below throws before
        // the check.
        val viewModel = main.getViewModel<resident.admin.AdminResidentViewModel>()
        // The crop screen comes back (request 69) with its result: the picture step alone follows it.
        info.onActivityResult(69, android.app.Activity.RESULT_OK, null)
        assertEquals(false, viewModel.adminResident!!.limitedEscort)
    }
}
