/*
 * Checks the staff wizard's summary step and its confirmation against the server. The test fills
 * the activity-scoped StaffEditViewModel's editedStaff directly, standing in for the earlier
 * steps, then opens the summary with CREATION_TAG in full_screen. It checks the shown name and the
 * role chip's text and colour, taps the navigator's action button, waits for the success screen,
 * and then checks the POST in the request log and the stored staff login.
 */
package app.welbero

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.model2.AdminStaff
import app.model2.Level
import app.model2.Role
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import staffedit.StaffEditViewModel

/**
 * The staff wizard's summary, reached with CREATION_TAG as the administration screen's "add a
 * staff member" row starts the wizard (full_screen, on the back stack), the shared staff filled
 * as the info, settings and roles steps leave it.
 */
@RunWith(RobolectricTestRunner::class)
class StaffSummaryTest : LoginTest() {

    /**
     * The !! fails the test when full_screen is empty.
     */
    private fun top(main: MainActivity): View = main.supportFragmentManager.findFragmentById(R.id.full_screen)!!.requireView()

    @Test
    fun confirmingTheSummaryCreatesTheStaffMember() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val shared = main.getViewModel<StaffEditViewModel>()
        // editedStaff must be set before the summary opens, because the summary reads it when its
        // view is built.
        shared.editedStaff = AdminStaff(
            name = "Nina Perret", firstName = "Nina", lastName = "Perret", password = "secret-1",
            function = "Nurse", canEscort = false, tagUsage = Level.LowLevel,
            roles = listOf(Role(roleId = 31, displayName = "Nurse", useGroups = true))
        )
        val summary = StaffSummaryFragment()
        open(main, summary, "CREATION_TAG")
        assertEquals("Nina Perret", summary.requireView().findViewById<TextView>(R.id.staff_name).text.toString())

        // The role chip is drawn in an opaque green (the colour was given without its alpha).
        val chip = summary.requireView().findViewById<FlexboxLayout>(R.id.staff_roles_section).getChildAt(0)
        assertEquals("Nurse", chip.findViewById<TextView>(R.id.text_label_component).text.toString())
        // toInt keeps the Long literal's low 32 bits, so 0xFF03AF51 becomes the ARGB int -16535727
        // with alpha 0xFF, the form cardBackgroundColor reports.
        assertEquals(0xFF03AF51.toInt(), chip.findViewById<CardView>(R.id.background_color_label_component).cardBackgroundColor.defaultColor)

        top(main).findViewById<View>(R.id.navigator_layout).findViewById<View>(R.id.small_nav_action_button).performClick()
        // The creation request completes asynchronously; the success screen is waited for before
        // the server is read.
        waitFor("the success screen") { main.supportFragmentManager.findFragmentById(R.id.full_screen) is StaffSuccessFragment }
        assertTrue(server.requests().contains("POST Smart/Admin/Staff 200"))
        // single fails unless exactly one stored login has this display name.
        val stored = server.state().getAsJsonArray("staffLogins").map { it.asJsonObject }.single { it.get("DisplayName").asString == "Nina Perret" }
        assertEquals("Perret", stored.get("LastName").asString)
        // Roles are stored as objects, and only their Id values are compared with the role given
        // above.
        assertEquals(listOf(31), stored.getAsJsonArray("Roles").map { it.asJsonObject.get("Id").asInt })
    }
}
