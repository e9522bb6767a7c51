/*
 * Logs in as a user with several roles and goes through the role selection. It checks the screen's
 * leading texts and the spinner's roles, picks the second role and presses done. The summary must
 * then name the picked role.
 */
package ui.roles

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.model2.Role
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoleSelectionTest : LoginTest() {

    @Test
    fun withSeveralRolesTheUserPicksOneAndDoneLeadsOnWithIt() {
        logInFromTheStart("Lea Martin", "tilleul-9")
        waitFor("the role selection") { screen() is RoleSelectionFragment }
        // take(4) checks only the first four texts on the screen, leaving the rest free.
        assertEquals(listOf("Role selection", "Lea Martin", "Head nurse", "Night nurse"), screenTexts().take(4))
        val spinner = activity.findViewById<Spinner>(R.id.et_role_selection)
        // The adapter holds Role objects read through displayName. Their order fixes which role
        // index 1 selects below.
        assertEquals(listOf("Night nurse", "Day caregiver"), (0 until spinner.adapter.count).map { (spinner.adapter.getItem(it) as Role).displayName })
        spinner.setSelection(1)
        // The wait ensures the spinner shows the new item before done is pressed.
        waitFor("the chosen role") { (spinner.selectedView as TextView).text.toString() == "Day caregiver" }
        activity.findViewById<View>(R.id.ll_action_done).performClick()
        // The day role works without groups or phones: the summary comes next, with that role.
        waitFor("the summary") { screen() is login.LoginSummaryFragment }
        assertEquals("Day caregiver", activity.findViewById<TextView>(R.id.roleName).text.toString())
    }
}
