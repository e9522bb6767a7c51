/*
 * Exercises the roles step of the staff wizard. Each test puts a new staff member into the
 * activity's shared StaffEditViewModel, opens the roles fragment under the CREATION_TAG back-stack
 * entry and reads the role list once its adapter has rows. The first test checks the header name
 * and the site roles in order. The second checks one role, moves on, and reads the choice back
 * from the same view model.
 */
package app.role

import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.model2.AdminStaff
import app.model2.Level
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import staffedit.StaffEditViewModel
import velteria.StaffAccessRightsFragment

/**
 * The staff wizard's roles step, reached with CREATION_TAG in full_screen on the back stack as the
 * administration screen's "add a staff member" row starts the wizard.
 */
@RunWith(RobolectricTestRunner::class)
class AdminRoleSelectionTest : LoginTest() {

    @Test
    fun theRolesStepListsTheSiteRoles() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        // The view model comes from the activity, which lets the test set the staff member before
        // the fragment opens and read the changes afterwards.
        main.getViewModel<StaffEditViewModel>().editedStaff =
            AdminStaff(name = "Nina Perret", firstName = "Nina", lastName = "Perret", tagUsage = Level.LowLevel)
        val roles = AdminRoleSelectionFragment()
        open(main, roles, "CREATION_TAG")
        // The adapter count is awaited rather than the child count, because the rows only become
        // children once they are populated.
        waitFor("the roles") { main.findViewById<ListView>(R.id.selectList)?.adapter?.count ?: 0 > 0 }
        assertEquals("Nina Perret", roles.requireView().findViewById<TextView>(R.id.headerName).text.toString())
        val list = main.findViewById<ListView>(R.id.selectList)
        // populateItems creates the ListView's child views so their labels and checkboxes can be
        // read and clicked.
        shadowOf(list).populateItems()
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.lineLabel).text.toString() }
        // The site's roles (GET Smart/Roles: the seeded ones and those the staff hold), by name.
        assertEquals(listOf("Caregiver", "Day caregiver", "Night nurse", "Nurse"), names)
    }

    @Test
    fun aNewStaffMemberWithoutBadgeGoesFromTheRolesToTheAccessRights() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val shared = main.getViewModel<StaffEditViewModel>()
        shared.editedStaff = AdminStaff(name = "Nina Perret", firstName = "Nina", lastName = "Perret", tagUsage = Level.LowLevel)
        val roles = AdminRoleSelectionFragment()
        open(main, roles, "CREATION_TAG")
        waitFor("the roles") { main.findViewById<ListView>(R.id.selectList)?.adapter?.count ?: 0 > 0 }
        val list = main.findViewById<ListView>(R.id.selectList)
        shadowOf(list).populateItems()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.lineLabel).text.toString() == "Nurse" }
            .findViewById<CheckBox>(R.id.lineCheckBox).performClick()
        roles.requireView().findViewById<View>(R.id.bottomBar).findViewById<View>(R.id.nextButton).performClick()
        // With LowLevel tag usage, the next step after the roles is access rights.
        waitFor("the access rights step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is StaffAccessRightsFragment }
        // The checked role is written into the shared staff member by the time the step changes.
        assertEquals(listOf("Nurse"), shared.editedStaff!!.roles.map { it.displayName })
    }
}
