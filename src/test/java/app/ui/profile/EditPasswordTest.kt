/*
 * Changes one's own password on the edit screen. openEditPassword opens the screen and waits until
 * its view model has loaded the staff record, and type fills the three fields and presses save. A
 * valid change closes the screen and updates both the password the server keeps and the sessionId
 * in the preference store. A wrong old password or a too short new one is refused with a toast, no
 * request is sent and the screen stays open.
 */
package app.ui.profile

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Changing one's own password, from the administration screen's row "edit_password" (its rows are
 * greyed while the licence is refused, so the screen is opened as the row opens it).
 */
@RunWith(RobolectricTestRunner::class)
class EditPasswordTest : LoginTest() {

    private fun openEditPassword(main: MainActivity): View {
        val screen = EditPasswordFragment()
        open(main, screen)
        // ViewModelProvider on the fragment returns the fragment's own view model instance, so
        // this reads the same currentStaff the screen uses.
        waitFor("the staff member's record") { ViewModelProvider(screen)[EditProfilePictureViewModel::class.java].currentStaff != null }
        return screen.requireView()
    }

    private fun type(screen: View, old: String, new: String, confirm: String) {
        screen.findViewById<EditText>(R.id.oldPasswordInput).setText(old)
        screen.findViewById<EditText>(R.id.newPasswordInput).setText(new)
        screen.findViewById<EditText>(R.id.confirmPasswordInput).setText(confirm)
        // Each call overwrites all three fields, so calls can follow one another on the same
        // screen.
        screen.findViewById<View>(R.id.saveButton).performClick()
    }

    @Test
    fun theNewPasswordIsStoredAndSignsTheNextRequests() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val screen = openEditPassword(main)
        type(screen, "tilleul-9", "linden-99", "linden-99")
        waitFor("the screen to close") { main.supportFragmentManager.findFragmentById(R.id.full_screen) !is EditPasswordFragment }
        assertEquals("Password modified", ShadowToast.getTextOfLatestToast())
        val lea = server.state().getAsJsonArray("staffLogins").map { it.asJsonObject }.first { it.get("Id").asInt == 9 }
        assertEquals("linden-99", lea.get("Password").asString)
        // sessionId follows the new password after the change.
        assertEquals("linden-99", GlobalContext.get().get<PreferenceStore>().sessionId)
    }

    @Test
    fun aWrongOldPasswordOrAShortNewOneIsRefusedOnTheDevice() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val screen = openEditPassword(main)
        // The old password does not match the one the session started with, and the refusal
        // happens with no request sent.
        type(screen, "tilleul-8", "linden-99", "linden-99")
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast())
        // Three characters fall under the six-character minimum that the toast names.
        type(screen, "tilleul-9", "lin", "lin")
        assertEquals("Password must have at least six characters", ShadowToast.getTextOfLatestToast())
        // No update request for staff 9 reached the server, so both checks run before any network
        // call.
        assertTrue(server.requests().none { it.startsWith("PUT Smart/Staffs/9") })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.full_screen) is EditPasswordFragment)
    }
}
