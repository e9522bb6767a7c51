/*
 * Tests the settings step of staff creation without going through the earlier steps. Each test
 * writes an AdminStaff straight into the shared StaffEditViewModel, adds StaffSettingsFragment to
 * full_screen on the back stack and presses next. The outcome is read from that same editedStaff
 * once AdminRoleSelectionFragment is shown, which proves that next writes the checkboxes into the
 * view model before the roles step opens. The second test sets the syncing preference before the
 * activity starts, to show real-time location forced on and locked.
 */
package staff.settings

import android.content.Context
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import app.contact2.screen
import app.model2.AdminStaff
import app.role.AdminRoleSelectionFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import staffedit.StaffEditViewModel

/** The settings step of a new staff member: escort and real-time location. */
@RunWith(RobolectricTestRunner::class)
class StaffSettingsTest : LoginTest() {

    @Test
    fun theSettingsStepStoresEscortAndRealTimeLocation() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val viewModel = main.getViewModel<StaffEditViewModel>()
        // As the info step leaves it for a new staff member, and adds the settings over itself.
        viewModel.editedStaff = AdminStaff(firstName = "Hugo", lastName = "Favre", name = "Hugo Favre", password = "secret-1")
        val settings: Fragment = StaffSettingsFragment().apply { arguments = androidx.core.os.bundleOf("CREATION_TAG" to true) }
        // commit runs later, not at once, so the fragment's view is fetched through screen, which
        // waits for it.
        main.supportFragmentManager.beginTransaction().add(R.id.full_screen, settings).addToBackStack(null).commit()
        val form = screen<StaffSettingsFragment>(main, "the settings step")
        // A new staff member may escort, and is not located in real time, until changed here.
        assertEquals(true, form.findViewById<CheckBox>(R.id.staff_escort).isChecked)
        assertEquals(false, form.findViewById<CheckBox>(R.id.staff_realtime_localization).isChecked)
        // Both clicks flip the initial states, so the values read after next can only have come
        // from these clicks.
        form.findViewById<CheckBox>(R.id.staff_escort).performClick()
        form.findViewById<CheckBox>(R.id.staff_realtime_localization).performClick()
        form.findViewById<View>(R.id.next_button).performClick()

        screen<AdminRoleSelectionFragment>(main, "the roles step")
        // canEscort false and realTimeLocalization true are the flipped values, so next copied the
        // boxes into the staff member.
        assertEquals(false, viewModel.editedStaff!!.canEscort)
        assertEquals(true, viewModel.editedStaff!!.realTimeLocalization)
        // The name survives the step, so the step updates the existing staff member and does not
        // replace it.
        assertEquals("Hugo Favre", viewModel.editedStaff!!.name)
    }

    @Test
    fun whereTheSiteSyncsLocationsRealTimeLocationIsForcedOn() {
        // The flag is written before the activity starts, into the default preferences file
        // (package name plus _preferences), so the step sees syncing from its first read.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, before = {
            val app = RuntimeEnvironment.getApplication()
            app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("syncing", true).commit()
        })
        val viewModel = main.getViewModel<StaffEditViewModel>()
        // The staff member enters with real-time location off, so a true after next can only come
        // from the forcing.
        viewModel.editedStaff = AdminStaff(firstName = "Hugo", lastName = "Favre", name = "Hugo Favre", realTimeLocalization = false)
        main.supportFragmentManager.beginTransaction()
            .add(R.id.full_screen, StaffSettingsFragment().apply { arguments = androidx.core.os.bundleOf("CREATION_TAG" to true) })
            .addToBackStack(null).commit()
        val form = screen<StaffSettingsFragment>(main, "the settings step")
        // Disabled, the box cannot be switched off by the user.
        assertEquals(false, form.findViewById<CheckBox>(R.id.staff_realtime_localization).isEnabled)
        // next is pressed without touching the box, so the stored value is the forced one.
        form.findViewById<View>(R.id.next_button).performClick()
        screen<AdminRoleSelectionFragment>(main, "the roles step")
        assertEquals(true, viewModel.editedStaff!!.realTimeLocalization)
    }
}
