/*
 * Tests the access-rights step of staff creation on its own. An AdminStaff with no rights is put
 * into the shared StaffEditViewModel and StaffAccessRightsFragment is opened in creation mode. The
 * test then waits for the site's default rights to be fetched and listed. It presses add and
 * checks that the summary opens with those defaults written into the staff member's accessRight.
 */
package velteria

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.contact2.screen
import app.model2.AdminStaff
import app.welbero.StaffSummaryFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import staffedit.StaffEditViewModel

/** The access-rights step of a new staff member. */
@RunWith(RobolectricTestRunner::class)
class StaffAccessRightsTest : LoginTest() {

    @Test
    fun aNewStaffMemberGetsTheSitesDefaultAccessRights() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val viewModel = main.getViewModel<StaffEditViewModel>()
        // A new staff member has no rights yet (null), as the earlier steps leave it.
        viewModel.editedStaff = AdminStaff(firstName = "Hugo", lastName = "Favre", name = "Hugo Favre")
        main.supportFragmentManager.beginTransaction()
            .add(R.id.full_screen, StaffAccessRightsFragment().apply { arguments = bundleOf("CREATION_TAG" to true) })
            .addToBackStack(null).commit()
        val form = screen<StaffAccessRightsFragment>(main, "the access rights step")
        val rights = form.findViewById<RecyclerView>(R.id.recyclerView)
        // The two rows are the site's defaults fetched from the server, listed before anything is
        // chosen.
        waitFor("the default access rights") { rights.adapter?.itemCount == 2 }
        assertTrue(server.requests().contains("GET Smart/AccessRights 200"))

        // In creation mode, addButton moves on to the summary.
        form.findViewById<View>(R.id.addButton).performClick()
        screen<StaffSummaryFragment>(main, "the summary")
        // The names come in the order the server listed them, so this also checks that no default
        // was dropped or reordered.
        assertEquals(listOf("Main door", "Garden gate"), viewModel.editedStaff!!.accessRight!!.map { it.name })
    }
}
