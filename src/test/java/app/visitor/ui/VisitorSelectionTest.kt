/*
 * Drives the visitor picker through a full login and checks what the server holds afterwards.
 * openPicker opens the picker in full_screen through LoginTest.open and returns it once rows are
 * laid out. choose taps a row by its visitor name, visitorNames reads the names of the attached
 * rows, and top gives the view of whatever fragment sits in full_screen at that moment. Each test
 * waits for every step's fragment before touching its views, then checks the server's stored state
 * and request log.
 */
package app.visitor.ui

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.ArchiveDialogFragment
import app.visitor4.VisitorSettingsFragment
import app.visitor5.VisitorSuccessFragment
import app.visitor5.VisitorSummaryFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The visitor picker, opened as the administration screen's visitor rows open it: UPDATE and the
 * row's tag in the arguments, in full_screen, on the back stack.
 */
@RunWith(RobolectricTestRunner::class)
class VisitorSelectionTest : LoginTest() {

    private fun openPicker(main: MainActivity, tag: String): UserSelectionFragment {
        val picker = UserSelectionFragment()
        open(main, picker, "UPDATE", tag)
        // The list loads after the view exists, so returning before rows appear would make choose
        // find no match.
        waitFor("the visitors of the site") { visitorNames(picker).isNotEmpty() }
        return picker
    }

    private fun visitorNames(picker: UserSelectionFragment): List<String> {
        // A null view yields an empty list, so a waitFor that polls this simply keeps waiting
        // instead of failing.
        val list = picker.view?.findViewById<RecyclerView>(R.id.visitorList) ?: return emptyList()
        // childCount counts only the rows the RecyclerView has laid out, not every adapter item,
        // so a name outside the laid-out rows is not returned.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.visitorName).text.toString() }
    }

    /**
     * first throws NoSuchElementException when no laid-out row shows the name, which fails the
     * test at the tap.
     */
    private fun choose(picker: UserSelectionFragment, name: String) {
        val list = picker.requireView().findViewById<RecyclerView>(R.id.visitorList)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.visitorName).text.toString() == name }.performClick()
    }

    /**
     * The !! fails the test if nothing is in full_screen; it is called again after every step
     * because the fragment there changes.
     */
    private fun top(main: MainActivity): View = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()

    @Test
    fun editingTheSettingsStoresTheLocalisationFlag() {
        // The staffId argument 9 is what startMainAsLoggedIn waits for in the stored settings
        // before it starts MainActivity.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        choose(openPicker(main, "SETTING_EDITION_TAG"), "Hugo Blanc")
        waitFor("the settings step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorSettingsFragment }
        val localisation = top(main).findViewById<CheckBox>(R.id.visitor_realtime_localization)
        // The flag starts unchecked in the seed, so the later checked state on the summary can
        // only come from this click.
        assertFalse(localisation.isChecked)
        localisation.performClick()
        top(main).findViewById<View>(R.id.visitor_settings_footer).findViewById<View>(R.id.footer_next_button).performClick()
        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorSummaryFragment }
        assertTrue(top(main).findViewById<CheckBox>(R.id.visitor_realtime_localization).isChecked)
        top(main).findViewById<View>(R.id.summary_navigation).findViewById<View>(R.id.navigation_confirm_button).performClick()
        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorSuccessFragment }
        // single fails unless exactly one stored visitor has Id 31, the one chosen by name above.
        val hugo = server.state().getAsJsonArray("visitors").map { it.asJsonObject }.single { it.get("Id").asInt == 31 }
        assertTrue(hugo.get("RealTimeLocation").asBoolean)
        // CanEscort is checked too, so the update must not clear the visitor's other stored flags.
        assertTrue(hugo.get("CanEscort").asBoolean)
    }

    @Test
    fun archivingRemovesTheVisitorFromTheList() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        choose(openPicker(main, "ARCHIVE"), "Hugo Blanc")
        // The tag lookup finds the fragment before its view is created, so the wait is on the view
        // itself.
        waitFor("the archive dialog") { main.supportFragmentManager.findFragmentByTag("ArchiveDialog")?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("ArchiveDialog") as ArchiveDialogFragment
        assertEquals("Archive Hugo Blanc?", dialog.requireView().findViewById<TextView>(R.id.archiveWarningText).text.toString())
        dialog.requireView().findViewById<View>(R.id.primaryButton).performClick()
        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorSuccessFragment }
        assertEquals(listOf("Hugo Blanc has been archived"), visibleTexts(top(main)).filter { it.contains("Hugo") })
        assertTrue(server.state().getAsJsonArray("visitors").none { it.asJsonObject.get("Id").asInt == 31 })
        // Request log entries read as method, path and status code joined by spaces.
        assertTrue(server.requests().contains("DELETE Smart/Visitors/31/Archive 200"))
        // The picker opened again lists the site's visitors without him.
        val again = UserSelectionFragment()
        // The flags differ from those of the first open; each flag becomes a true boolean in the
        // arguments.
        open(main, again, "UPDATE", "ARCHIVE")
        // Waiting for the second list request keeps the next check from passing on a list loaded
        // before the archive.
        waitFor("the list loaded again") { server.requests().count { it == "GET Smart/Visitors 200" } == 2 }
        waitFor("the remaining visitor") { visitorNames(again) == listOf("Iris Morel") }
    }
}
