/*
 * Covers the info step of creating and editing a staff member in Robolectric, through the real UI.
 * Each test starts the main activity as a logged-in admin, opens StaffInfoFragment with creation
 * or update arguments, fills its EditTexts and presses save. Results are checked in three places:
 * which fragment now sits in full_screen, the test server's request log, and the editedStaff of
 * the StaffEditViewModel that the activity shares with its fragments. openCreation depends on
 * startAsLea having already put FreezeState.Valid into the PreferenceStore. It also clears the
 * view model first, so every creation starts with no edited staff member.
 */
package staff.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.welbero.StaffSummaryFragment
import app.admin.viewmodel.PhotoDialogFragment
import app.contact2.screen
import app.model2.Edition
import app.model2.FreezeState
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import core.result.ResourceStatus
import staffedit.StaffEditViewModel
import java.io.File

/** The first step of a new staff member, as the administration's "add a staff member" row opens it. */
@RunWith(RobolectricTestRunner::class)
class StaffInfoTest : LoginTest() {

    /**
     * Lea Martin on a site whose display names are checked: the stand-in refuses the licence (stopped,
     * no name check), then the test stores a valid licence as the main screen's poll stores it. The
     * poll stores again only on a change, and not within the test (two minutes on a paused clock).
     */
    private fun startAsLea(): MainActivity {
        // Started as the login's summary starts it: the initial load brings the site's name templates.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        // A fragment in main_fragment is taken as the end of the initial load, and the
        // PreferenceStore is read only after that point.
        waitFor("the initial load") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) != null }
        val store = GlobalContext.get().get<PreferenceStore>()
        // This waits until the store holds an Edition other than UnknownEdition. The isSiteActive
        // assertion below then reads the answered state rather than the initial one.
        waitFor("the licence poll's answer") { store.getStaffInfo() != Edition.UnknownEdition }
        assertFalse(store.isSiteActive)
        // This runs only after the poll's answer has been stored, so within the test this is the
        // last value written.
        store.updateCurrentStaff(FreezeState.Valid)
        return main
    }

    /** The info step of a new staff member. */
    private fun openCreation(): Pair<MainActivity, View> {
        val main = startAsLea()
        // As the admin home's staff_add row: the shared view model cleared, then the info step.
        main.getViewModel<StaffEditViewModel>().run { editedStaff = null; clearEditedStaffTag() }
        // CREATION_TAG set to true makes this a creation. The pair returned holds the activity and
        // the step's view as open gives it back.
        return main to open(main, StaffInfoFragment().apply { arguments = bundleOf("CREATION_TAG" to true) })
    }

    /**
     * Only the names vary between tests. The password has eight characters, so it passes the
     * six-character minimum that the refusal test checks.
     */
    private fun fill(form: View, firstName: String, lastName: String) {
        form.findViewById<EditText>(R.id.staff_first_name).setText(firstName)
        form.findViewById<EditText>(R.id.staff_last_name).setText(lastName)
        form.findViewById<EditText>(R.id.staff_function).setText("Nurse")
        form.findViewById<EditText>(R.id.staff_email).setText("hugo.favre@example.org")
        form.findViewById<EditText>(R.id.staff_password).setText("secret-1")
    }

    /** Adds the phone +41 79 555 60 60 through the add phone dialog, filled further by [fill]; returns the phones' cards. */
    private fun addPhone(main: MainActivity, form: View, fill: (View) -> Unit): LinearLayout {
        // The dialog is found by its AddPhoneDialog tag. Its view exists only once it is shown, so
        // the wait is on the view and not only on the fragment.
        form.findViewById<View>(R.id.staff_add_phone).performClick()
        waitFor("the phone dialog") { (main.supportFragmentManager.findFragmentByTag("AddPhoneDialog") as? DialogFragment)?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("AddPhoneDialog")!!.requireView()
        dialog.findViewById<EditText>(R.id.phoneNumberEditText).setText("+41 79 555 60 60")
        // The caller's lambda fills the rest of the dialog before save, so each test sets only the
        // field it cares about.
        fill(dialog)
        dialog.findViewById<View>(R.id.saveButton).performClick()
        val phones = form.findViewById<LinearLayout>(R.id.staff_phones_layout)
        // Exactly one card is expected because the form starts with no phones, openCreation having
        // cleared the view model.
        waitFor("the phone card") { phones.childCount == 1 }
        return phones
    }

    @Test
    fun aNewStaffMembersInfoLeadsOnToTheSettings() {
        val (main, form) = openCreation()
        fill(form, "Hugo", "Favre")
        // The display name follows the site's template for staff (first name, last name).
        waitFor("the display name") { form.findViewById<TextView>(R.id.staff_display_name_text).text.toString() == "Hugo Favre" }
        // The description is the only extra dialog field set here. The number entered in addPhone
        // is checked later as mainPhone.
        addPhone(main, form) { it.findViewById<EditText>(R.id.phoneDescriptionEditText).setText("Mobile") }

        // The settings step appears only after save's display-name check against the server has
        // been made.
        form.findViewById<View>(R.id.save_button).performClick()
        screen<StaffSettingsFragment>(main, "the settings step")
        // Log lines read as method, path and status. The space in the display name is encoded as
        // %20 in the path.
        assertTrue(server.requests().contains("GET Smart/Persons/Hugo%20Favre/exists 200"))
        // The step's result is read from the shared view model. One list assertion covers six
        // fields, so a mismatch shows all of them at once.
        val staff = main.getViewModel<StaffEditViewModel>().editedStaff!!
        assertEquals(listOf("Hugo", "Favre", "Hugo Favre", "Nurse", "hugo.favre@example.org", "secret-1"),
            listOf(staff.firstName, staff.lastName, staff.name, staff.function, staff.email, staff.password))
        // With a single phone added, that phone is the one reported as mainPhone.
        assertEquals("+41 79 555 60 60", staff.mainPhone?.number)
    }

    @Test
    fun aShownPhoneIsDeletedWithTheDeleteIconDrawnOnItsCard() {
        val (main, form) = openCreation()
        // Ticking the visible box is the case under test: the delete icon is checked on the card
        // of a shown phone.
        val phones = addPhone(main, form) { it.findViewById<CheckBox>(R.id.phoneVisibleCheckBox).isChecked = true }
        val delete = phones.getChildAt(0).findViewById<ImageView>(R.id.phone_delete_icon)
        // isShown is true only when the icon and all its parents are visible. A null drawable
        // would mean nothing is drawn for the user to tap.
        assertTrue(delete.isShown && delete.drawable != null)
        delete.performClick()
        waitFor("the card removed") { phones.childCount == 0 }
        // Deleting the card also clears mainPhone in the view model, so the form and the data
        // change together.
        assertEquals(null, main.getViewModel<StaffEditViewModel>().editedStaff?.mainPhone)
    }

    @Test
    fun aDisplayNameTheSiteAlreadyHasIsRefused() {
        val (main, form) = openCreation()
        fill(form, "Anna", "Keller")
        waitFor("the display name") { form.findViewById<TextView>(R.id.staff_display_name_text).text.toString() == "Anna Keller" }
        // The two names join into a display name that the server reports as existing, so save must
        // stop.
        form.findViewById<View>(R.id.save_button).performClick()
        // The request is matched by prefix, without a status, because only the fact that the check
        // was made matters here.
        waitFor("the name check") { server.requests().any { it.startsWith("GET Smart/Persons/Anna%20Keller/exists") } }
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.TRANSLATION_NEWAPP_ADMIN_TOAST_DISPLAYNAME_ALREADY_EXISTS), ShadowToast.getTextOfLatestToast())
        // The info step still in full_screen shows that save did not move on after the refusal.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.full_screen) is StaffInfoFragment)
    }

    @Test
    fun aShortPasswordOrAWrongEmailKeepsTheStaffMemberOnTheInfoStep() {
        val (main, form) = openCreation()
        fill(form, "Hugo", "Favre")
        waitFor("the display name") { form.findViewById<TextView>(R.id.staff_display_name_text).text.toString() == "Hugo Favre" }
        // A new staff member's password has at least six characters.
        form.findViewById<EditText>(R.id.staff_password).setText("abc")
        // The same save button is pressed for both checks. Each wait compares the latest toast
        // with its own string, so the second refusal is told apart from the first.
        form.findViewById<View>(R.id.save_button).performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_PASSWORD_MUST_HAVE_AT_LEAST_SIX_CHARACTER) }
        // An email, when given, must be one.
        form.findViewById<EditText>(R.id.staff_password).setText("secret-1")
        // The password is valid again, so only the email can cause the second refusal.
        form.findViewById<EditText>(R.id.staff_email).setText("hugo.favre")
        form.findViewById<View>(R.id.save_button).performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_INFO_TOAST_INCORRECT_EMAIL) }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.full_screen) is StaffInfoFragment)
    }

    @Test
    fun anEditedStaffMemberWhoseNameStaysIsNotCheckedAgain() {
        val main = startAsLea()
        val viewModel = main.getViewModel<StaffEditViewModel>()
        // As the staff picker does for the info row: the staff member loaded, then the info step
        // with the picker's arguments.
        viewModel.editedStaff = valueOf("Marc Dubois", viewModel.getAdminStaff(8)!!) { it?.status == ResourceStatus.SUCCESS }!!.data
        // UPDATE with INFO_EDITION_TAG, instead of CREATION_TAG, sends save to the summary rather
        // than the settings step.
        val form = open(main, StaffInfoFragment().apply { arguments = bundleOf("UPDATE" to true, "INFO_EDITION_TAG" to true) })
        // Only the function changes and the display name stays the same. This is the case in which
        // no exists check is expected.
        form.findViewById<EditText>(R.id.staff_function).setText("Head nurse")
        form.findViewById<View>(R.id.save_button).performClick()
        screen<StaffSummaryFragment>(main, "the summary")
        // none checks every request made during the test, not just the last one.
        assertTrue(server.requests().none { it.contains("/exists") })
        assertEquals("Marc Dubois" to "Head nurse", viewModel.editedStaff!!.run { name to function })
    }

    @Test
    fun aPictureFromTheGalleryIsUploadedForTheNewStaffMember() {
        val (main, form) = openCreation()
        // The fragment itself is kept so that onActivityResult can be called on it directly in
        // place of real gallery and crop results.
        val info = main.supportFragmentManager.findFragmentById(R.id.full_screen) as StaffInfoFragment
        form.findViewById<View>(R.id.user_icon_layout).performClick()
        waitFor("the camera or gallery choice") { main.supportFragmentManager.fragments.any { it is PhotoDialogFragment } }
        main.supportFragmentManager.fragments.first { it is PhotoDialogFragment }.requireView().findViewById<View>(R.id.secondOptionCard).performClick()
        // The gallery answers with a picture; the crop screen (uCrop's activity) can't be loaded on
        // this host, its start fails after the app made the file the crop writes to; its result
        // then comes back.
        val picked = File(main.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        try {
            info.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        } catch (hostLacksTheCropScreen: NoClassDefFoundError) {
        }
        // 69 is uCrop's REQUEST_CROP code, so this call is read as the crop's result. With null
        // data, the fragment relies on the file it prepared before the crop start failed.
        info.onActivityResult(69, Activity.RESULT_OK, null)
        val viewModel = main.getViewModel<StaffEditViewModel>()
        // The wait is needed because pictureId stays at -1 until the upload has answered.
        waitFor("the uploaded picture") { viewModel.editedStaff?.pictureId != -1 }
        // The last picture in the server state is the one this upload added, so its Id must match.
        assertEquals(server.state().getAsJsonArray("pictures").last().asJsonObject.get("Id").asInt, viewModel.editedStaff!!.pictureId)
    }
}
