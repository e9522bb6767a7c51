/*
 * Runs the visitor creation wizard end to end after a login that passes through the initial load,
 * then checks the stored visitor. The test clears the activity-scoped VisitorDetailViewModel,
 * opens the info step in full_screen, and then steps through settings, escorted residents, badge,
 * access rights and summary. It waits for each step's fragment before tapping its next button,
 * because each step replaces the previous one in full_screen. The badge is fed by setting the
 * session repository's live value directly. At the end it reads the server's stored visitors.
 */
package app.visitor4

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.admin.visitor.VisitorResidentSelectionFragment
import app.groupselection2.UserDetailFragment
import app.model2.Tag
import app.repository2.UserSessionRepository
import app.visitor.tag.VisitorTagFragment
import app.visitor2.VisitorDetailViewModel
import app.visitor3.VisitorAccessFragment
import app.visitor5.VisitorSuccessFragment
import app.visitor5.VisitorSummaryFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The visitor wizard, opened as the administration screen's "add a visitor" row opens it: the
 * shared visitor cleared, the info step with CREATION_TAG in full_screen, on the back stack.
 */
@RunWith(RobolectricTestRunner::class)
class VisitorCreationTest : LoginTest() {

    /**
     * The !! fails the test when full_screen is empty; it is called again at each step because the
     * fragment there changes.
     */
    private fun top(main: MainActivity): View = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()

    @Test
    fun creatingAVisitorWithABadgeAndTwoEscortedResidentsStoresIt() {
        // As after a login: the initial load brings the site's settings (the visitors' name format).
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        // UserDetailFragment in main_fragment marks the end of the initial load, after which the
        // site's settings are in place for the wizard.
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        // This is the activity-scoped instance; the test later polls its visitor for the badge and
        // the access rights.
        val shared = main.getViewModel<VisitorDetailViewModel>()
        shared.setVisitor(null)
        shared.resetVisitor()
        val info = VisitorInfoFragment()
        open(main, info, "CREATION_TAG")
        // With CREATION_TAG set, the info step's header in wa shows the creation title.
        assertEquals("New visitor", info.requireView().findViewById<View>(R.id.wa).findViewById<TextView>(R.id.P9).text.toString())
        info.requireView().findViewById<EditText>(R.id.ua).setText("Nina")
        info.requireView().findViewById<EditText>(R.id.xa).setText("Perret")
        // The next button k5 sits inside the va container; the same id also appears in the badge
        // step's Ha.
        info.requireView().findViewById<View>(R.id.va).findViewById<View>(R.id.k5).performClick()

        waitFor("the settings step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorSettingsFragment }
        top(main).findViewById<View>(R.id.visitor_settings_footer).findViewById<View>(R.id.footer_next_button).performClick()

        waitFor("the escorted residents step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorResidentSelectionFragment }
        // The residents arrive asynchronously, so the wait is on the adapter count of 2 before any
        // rows exist as views.
        waitFor("the residents of the site") { main.findViewById<ListView>(R.id.selectList)?.adapter?.count == 2 }
        // Under Robolectric a ListView creates no child views until populateItems runs, so
        // childCount would stay 0 without it.
        shadowOf(main.findViewById<ListView>(R.id.selectList)).populateItems()
        val list = main.findViewById<ListView>(R.id.selectList)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Only the rows whose label matches one of the two names get their checkbox clicked; the
        // rest stay unchecked.
        rows.filter { it.findViewById<TextView>(R.id.lineLabel).text.toString() in listOf("Rose Meier", "Paul Rochat") }
            .forEach { it.findViewById<CheckBox>(R.id.lineCheckBox).performClick() }
        top(main).findViewById<View>(R.id.nextLinearLayout).performClick()

        // The badge is held to the device: the NFC reading lands in the session's tag.
        waitFor("the badge step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorTagFragment }
        // The uid and radioId are set as they stand; the step reads whatever Tag lands in
        // userSessionLive.
        GlobalContext.get().get<UserSessionRepository>().userSessionLive.value = Tag(uid = "04B1B2C3", radioId = "01000001")
        // The badge step copies the tag onto the shared visitor asynchronously, so the next button
        // is tapped only after it appears.
        waitFor("the badge on the visitor") { shared.visitor?.tag != null }
        top(main).findViewById<View>(R.id.Ha).findViewById<View>(R.id.k5).performClick()

        waitFor("the access rights step") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorAccessFragment }
        // The access step fills two default rights before confirming, and confirming earlier would
        // store fewer.
        waitFor("the default access rights") { shared.visitor?.accessRight?.size == 2 }
        top(main).findViewById<View>(R.id.accessButtons).findViewById<View>(R.id.confirmButton).performClick()

        waitFor("the summary") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorSummaryFragment }
        top(main).findViewById<View>(R.id.summary_navigation).findViewById<View>(R.id.navigation_confirm_button).performClick()

        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is VisitorSuccessFragment }
        // single fails unless exactly one stored visitor has this last name.
        val stored = server.state().getAsJsonArray("visitors").map { it.asJsonObject }.single { it.get("LastName").asString == "Perret" }
        // The display name is built from the first and last names typed on the info step.
        assertEquals("Nina Perret", stored.get("DisplayName").asString)
        // These are the ids the server stored for the two checked residents; a set is compared so
        // their order does not matter.
        assertEquals(setOf(12, 14), stored.getAsJsonArray("PatientIds").map { it.asInt }.toSet())
        assertEquals("04B1B2C3", stored.getAsJsonObject("Tag").get("Uid").asString)
        // The stored tag type is compared as the number the server holds.
        assertEquals(2933, stored.getAsJsonObject("Tag").get("Type").asInt)
    }
}
