/*
 * Walks the login flow to its summary step and checks what its log-in button does given the
 * licence answer. An ordinary login is stopped with a toast and starts no activity. A login
 * flagged smart starts the main screen. The second test also pins the mapper's rule for that flag
 * directly, and the third checks that the summary's other button steps back.
 */
package login

import android.view.View
import app.mapper.StaffDataMapper
import app.model.RoleData
import app.model.StaffLoginData
import app.site.SiteMainFragment
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ui.roles.RoleSelectionFragment

@RunWith(RobolectricTestRunner::class)
class LoginSummaryTest : LoginTest() {

    @Test
    fun showsTheLoginAndTheLicenceRefusesIt() {
        logInFromTheStart("Marc Dubois", "tilleul-8")
        waitFor("the summary") { screen() is LoginSummaryFragment }
        assertEquals(listOf("Login summary", "Marc Dubois", "Caregiver", "Caregiver", "No groups", "Session phone"), screenTexts().take(6))
        // The licence routes refuse the session and the site's licence is stopped: log-in says so.
        val login = activity.findViewById<View>(R.id.loginButton)
        // The button gets its listener only once the licence answer arrives, so an earlier click
        // would do nothing.
        waitFor("the licence answer") { login.hasOnClickListeners() }
        login.performClick()
        // The toast text is the only sign of the refusal; the next line checks that nothing was
        // started.
        assertEquals("Licence stopped", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theCodeLetsALoginItMarksSmartPastTheLicenceCheck() {
        // The mapper marks a login smart when one of its roles is a Manager (2903) or Member (2901).
        val mapper = GlobalContext.get().get<StaffDataMapper>()
        // Maps a login whose roles carry the given types in order, with role ids 0, 1 and so on.
        fun login(vararg types: Int) = mapper.toStaffList(StaffLoginData(1, "Test", 2901,
            types.mapIndexed { i, type -> RoleData(i, "Role $i", false, type) }, null, 0, "", false, false))
        // One matching role is enough: 2903 alone and 2902 with 2901 are smart, while 2902 or 2905
        // alone are not.
        assertEquals(listOf(true, true, false, false), listOf(login(2903), login(2902, 2901), login(2902), login(2905)).map { it.isSmart })

        // No seeded login is so marked; the role step's login, marked so, goes on to the summary,
        // whose log-in then starts the main screen although the licence refuses.
        logInFromTheStart("Lea Martin", "tilleul-9")
        waitFor("the role selection") { screen() is RoleSelectionFragment }
        val step = screen() as RoleSelectionFragment
        // roles[1] needs the seeded login to have at least two roles; copy keeps the rest of the
        // user as loaded.
        step.user = step.user.copy(currentRole = step.user.roles[1], isSmart = true)
        activity.findViewById<View>(R.id.ll_action_done).performClick()
        waitFor("the summary") { screen() is LoginSummaryFragment }
        val login = activity.findViewById<View>(R.id.loginButton)
        waitFor("the licence answer") { login.hasOnClickListeners() }
        login.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The main screen is told through the START_FROM_LOGIN extra that it starts from the
        // login.
        assertTrue(started.getBooleanExtra("START_FROM_LOGIN", false))
    }

    @Test
    fun theOtherButtonGoesBackToTheStepBefore() {
        logInFromTheStart("Marc Dubois", "tilleul-8")
        waitFor("the summary") { screen() is LoginSummaryFragment }
        // The confirm button is the summary's other button, the one that goes back rather than
        // logging in.
        activity.findViewById<View>(R.id.confirmButton).performClick()
        // One role without groups or phones: the step before the staff list is the site screen.
        waitFor("the site screen") { screen() is SiteMainFragment }
    }
}
