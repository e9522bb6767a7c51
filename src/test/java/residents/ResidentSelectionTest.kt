/*
 * Opens the resident selection as the administration's rows do, in UPDATE mode with a row key, and
 * follows three of those keys: archiving through a confirmation dialog, opening the profile
 * summary, and editing settings. Each test works from a logged-in main screen and checks the
 * screens shown as well as the server's request log or stored state. The helpers read the current
 * step from the full-screen container and the resident names from the list's laid-out rows.
 */
package residents

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.ArchiveDialogFragment
import app.resident.summary.ResidentSuccessFragment
import app.resident.summary.ResidentSummaryFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The residents' selection as the administration's resident rows open it (UPDATE and the row's
 * key), and the screens it leads to.
 */
@RunWith(RobolectricTestRunner::class)
class ResidentSelectionTest : LoginTest() {

    /**
     * Opens a new selection fragment with the given key and returns its list once the fragment is
     * resumed. A second call after popping gives a new list with residents loaded again.
     */
    private fun openAsAdminRow(main: MainActivity, key: String): RecyclerView {
        val screen = UserSelectionFragment()
        open(main, screen, "UPDATE", key)
        waitFor("the residents' selection") { screen.isResumed }
        return screen.requireView().findViewById(R.id.residentList)
    }

    /**
     * Names of the laid-out rows only, in list order; the clicks below use indexes into this same
     * order.
     */
    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.residentName).text.toString() }

    private fun fullScreen(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.full_screen)

    @Test
    fun archivingAResidentTakesItOffTheSelectionList() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val list = openAsAdminRow(main, "ARCHIVE")
        // Both seeded residents are present, in the order the next line expects.
        waitFor("the residents") { list.childCount == 2 }
        assertEquals(listOf("Paul Rochat", "Rose Meier"), names(list))
        // The row is found by name, so the click does not depend on the list's sort order.
        list.getChildAt(names(list).indexOf("Rose Meier")).performClick()
        val manager = main.supportFragmentManager
        // Waits for resumed, not just added, so the dialog's view exists for the text check.
        waitFor("the archive dialog") { manager.findFragmentByTag("ArchiveDialog")?.isResumed == true }
        val dialog = manager.findFragmentByTag("ArchiveDialog") as ArchiveDialogFragment
        assertEquals("Archive Rose Meier?", dialog.requireView().findViewById<TextView>(R.id.archiveWarningText).text.toString())
        dialog.requireView().findViewById<View>(R.id.primaryButton).performClick()
        waitFor("the success screen") { fullScreen(main) is ResidentSuccessFragment }
        assertEquals("Rose Meier has been archived", main.findViewById<TextView>(R.id.success_message).text.toString())
        // Archiving is a DELETE on resident 12's archive route, answered 200.
        assertTrue(server.requests().contains("DELETE Smart/Residents/12/Archive 200"))
        // Opened again from the administration, the list no longer holds the archived resident.
        manager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val again = openAsAdminRow(main, "ARCHIVE")
        // One row left: the list is loaded again and not carried over from the previous screen.
        waitFor("the residents left") { again.childCount == 1 }
        assertEquals(listOf("Paul Rochat"), names(again))
    }

    @Test
    fun theProfileRowShowsTheResidentsSummary() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val list = openAsAdminRow(main, "PROFIL_TAG")
        waitFor("the residents") { list.childCount == 2 }
        list.getChildAt(names(list).indexOf("Paul Rochat")).performClick()
        waitFor("the summary") { fullScreen(main) is ResidentSummaryFragment }
        val summary = fullScreen(main)!!.requireView()
        // The name field fills only after the record arrives and stays empty until then.
        waitFor("the resident's record") { summary.findViewById<TextView>(R.id.userName).text.isNotEmpty() }
        assertEquals("Paul Rochat", summary.findViewById<TextView>(R.id.userName).text.toString())
        assertEquals("Rochat", summary.findViewById<TextView>(R.id.residentLastName).text.toString())
        // The summary loads the record of resident 14 from the admin route.
        assertTrue(server.requests().contains("GET Smart/Admin/Resident/14 200"))
    }

    @Test
    fun editingTheSettingsOfAResidentStoresThemOnTheServer() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val list = openAsAdminRow(main, "SETTING_EDITION_TAG")
        waitFor("the residents") { list.childCount == 2 }
        list.getChildAt(names(list).indexOf("Paul Rochat")).performClick()
        waitFor("the settings") { fullScreen(main) is resident.info.ResidentSettingsFragment }
        val settings = fullScreen(main)!!.requireView()
        val tamper = settings.findViewById<android.widget.CheckBox>(R.id.resident_tamper)
        // Starts unchecked, so one click turns tamper detection on.
        assertEquals(false, tamper.isChecked)
        tamper.performClick()
        settings.findViewById<View>(R.id.next_button).performClick()
        waitFor("the summary") { fullScreen(main) is ResidentSummaryFragment }
        fullScreen(main)!!.requireView().findViewById<View>(R.id.right_button_container).performClick()
        waitFor("the success screen") { fullScreen(main) is ResidentSuccessFragment }
        assertEquals("Paul Rochat has been updated", main.findViewById<TextView>(R.id.success_message).text.toString())
        // Looked up by id 14, the same resident the profile test opens.
        val stored = server.state().getAsJsonArray("adminResidents").map { it.asJsonObject }.single { it.get("Id").asInt == 14 }
        assertTrue(stored.get("IsTamperActivated").asBoolean)
    }
}
