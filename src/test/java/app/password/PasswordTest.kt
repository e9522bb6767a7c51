/*
 * Logs in from the first screen with a name and password, checks that a role working with groups
 * leads to the group selection, and checks the session values then held in the preference store.
 */
package app.password

import app.repository2.PreferenceStore
import ch.nornetor.carealarmapp.LoginTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ui.groupselection.GroupSelectionFragment

@RunWith(RobolectricTestRunner::class)
class PasswordTest : LoginTest() {

    @Test
    fun aRightPasswordSignsTheNextRequestsAndLeadsToTheStepTheRoleNeeds() {
        logInFromTheStart("Anna Keller", "tilleul-7")
        // Her one role works with groups: the group selection comes next, under her name.
        waitFor("the group selection") { screen() is GroupSelectionFragment }
        // Only the first three texts are compared: the title, the staff name and the role.
        assertEquals(listOf("Group selection", "Anna Keller", "Nurse"), screenTexts().take(3))
        // The requests are now signed as her, with her password.
        val settings = GlobalContext.get().get<PreferenceStore>()
        // After the login the store's loginAttempts field holds 7 and sessionId holds the password
        // that was entered.
        assertEquals(7, settings.loginAttempts)
        assertEquals("tilleul-7", settings.sessionId)
    }
}
