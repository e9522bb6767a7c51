/*
 * Drives UserSelectionFragment, the staff picker, through two of its row tags. openPicker opens it
 * with UPDATE and a tag and waits until staff rows are laid out. A tap on a row then leads
 * wherever the tag sends it: with ARCHIVE to a confirm dialog, with ROLE_EDITION to the roles
 * step, summary and save. Each test ends on StaffSuccessFragment and checks both the request log
 * and the server's stored staff logins. This way it shows the change reached the server's data and
 * not only the screen.
 */
package ui.staff

import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.role.AdminRoleSelectionFragment
import app.welbero.StaffSummaryFragment
import app.welbero.StaffSuccessFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The staff picker, opened as the administration screen's staff rows open it: UPDATE and the
 * row's tag in the arguments, in full_screen, on the back stack.
 */
@RunWith(RobolectricTestRunner::class)
class StaffSelectionTest : LoginTest() {

    private fun openPicker(main: MainActivity, tag: String): UserSelectionFragment {
        val picker = UserSelectionFragment()
        // open is given the picker, then UPDATE and the row tag as its arguments.
        open(main, picker, "UPDATE", tag)
        // Ends once at least one name is laid out, so callers can read the rows straight away.
        waitFor("the staff of the site") { staffNames(picker).isNotEmpty() }
        return picker
    }

    private fun staffNames(picker: UserSelectionFragment): List<String> {
        // Returns an empty list, rather than failing, while the view or list is missing, so it can
        // be used inside a wait.
        val list = picker.view?.findViewById<RecyclerView>(R.id.staff_list) ?: return emptyList()
        // Only rows the RecyclerView has laid out are counted (childCount), not every adapter
        // item.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.staff_name).text.toString() }
    }

    @Test
    fun archivingAStaffMemberTakesThemOffTheStaffList() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val picker = openPicker(main, "ARCHIVE")
        assertEquals(listOf("Anna Keller", "Lea Martin", "Marc Dubois"), staffNames(picker))
        assertTrue(server.requests().contains("GET Smart/Staffs 200"))

        val list = picker.requireView().findViewById<RecyclerView>(R.id.staff_list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.staff_name).text.toString() == "Marc Dubois" }.performClick()
        // With the ARCHIVE tag, a tap on a row opens a dialog tagged ArchiveDialog instead of an
        // edit step.
        waitFor("the archive dialog") { main.supportFragmentManager.findFragmentByTag("ArchiveDialog")?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("ArchiveDialog")!!
        // primaryButton confirms the archive.
        dialog.requireView().findViewById<View>(R.id.primaryButton).performClick()

        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is StaffSuccessFragment }
        assertTrue(server.requests().contains("DELETE Smart/Staffs/8/Archive 200"))
        val staffIds = server.state().getAsJsonArray("staffLogins").map { it.asJsonObject.get("Id").asInt }
        // Ids 7 and 9 remain after id 8 is archived, so the staff member is gone from the server's
        // data and not only from the list.
        assertEquals(listOf(7, 9), staffIds)
    }

    @Test
    fun editingAStaffMembersRolesStoresThem() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val picker = openPicker(main, "ROLE_EDITION")
        val staffList = picker.requireView().findViewById<RecyclerView>(R.id.staff_list)
        (0 until staffList.childCount).map { staffList.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.staff_name).text.toString() == "Marc Dubois" }.performClick()

        waitFor("the roles step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is AdminRoleSelectionFragment }
        // Elvis binds tighter than >, so a missing list or adapter counts as zero roles and the
        // wait goes on.
        waitFor("the roles") { main.findViewById<ListView>(R.id.selectList)?.adapter?.count ?: 0 > 0 }
        val list = main.findViewById<ListView>(R.id.selectList)
        // As the ListView gets no layout under Robolectric, populateItems creates its rows before
        // they are read.
        shadowOf(list).populateItems()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.lineLabel).text.toString() == "Nurse" }
            .findViewById<CheckBox>(R.id.lineCheckBox).performClick()
        // The lookup is limited to the fragment in full_screen, so a view with the same id
        // elsewhere in the activity cannot be clicked instead.
        top(main).findViewById<View>(R.id.bottomBar).findViewById<View>(R.id.nextButton).performClick()

        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is StaffSummaryFragment }
        // On the summary, the small navigator action button saves. The roles PUT is expected only
        // after it.
        top(main).findViewById<View>(R.id.navigator_layout).findViewById<View>(R.id.small_nav_action_button).performClick()
        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is StaffSuccessFragment }
        assertTrue(server.requests().contains("PUT Smart/Persons/8/Roles 200"))
        val marc = server.state().getAsJsonArray("staffLogins").map { it.asJsonObject }.single { it.get("Id").asInt == 8 }
        // Compared as a set, so the order in which the server keeps the roles does not matter.
        assertEquals(setOf(31, 32), marc.getAsJsonArray("Roles").map { it.asJsonObject.get("Id").asInt }.toSet())
    }

    /**
     * The !! fails if full_screen is empty. Callers use this only after waiting for a step to
     * appear there.
     */
    private fun top(main: MainActivity): View = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()
}
