/*
 * Tests the badge step of the staff wizard through the NFC view model. Linking a scanned UID to a
 * radio id makes the step look the badge up on the server, list it and add it to the shared staff
 * member being created. The second test shows two refusals: a staff member who already holds a
 * badge gets a toast, and after the usage spinner is set to the no-badge level a scan is refused
 * too. No lookup request is sent in either case. StaffEditViewModel is shared through the activity
 * and NfcRadioViewModel through Koin.
 */
package app.tags

import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.contacts.actions.NfcRadioViewModel
import app.model2.AdminStaff
import app.model2.Level
import app.model2.Tag
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import staffedit.StaffEditViewModel

/**
 * The staff wizard's badge step, reached with CREATION_TAG in full_screen on the back stack as the
 * administration screen's "add a staff member" row starts the wizard.
 */
@RunWith(RobolectricTestRunner::class)
class StaffTagTest : LoginTest() {

    @Test
    fun aScannedBadgeIsLookedUpAndGivenToTheStaffMember() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val shared = main.getViewModel<StaffEditViewModel>()
        // HighLevel usage with no tags held is the case in which a scanned badge is accepted.
        shared.editedStaff = AdminStaff(name = "Nina Perret", firstName = "Nina", lastName = "Perret", tagUsage = Level.HighLevel)
        val badge = StaffTagFragment()
        open(main, badge, "CREATION_TAG")

        // The scan is fed into the Koin-held view model, and the open badge step reacts to it.
        GlobalContext.get().get<NfcRadioViewModel>().linkNfcToRadio("04B1B2C3", "01000001")
        val rows = badge.requireView().findViewById<LinearLayout>(R.id.tagList)
        // One row in the tag list means the lookup has finished.
        waitFor("the scanned badge") { rows.childCount == 1 }
        // Exactly one lookup by UID was made, for the scanned badge.
        assertEquals(listOf("GET Smart/Tags/UID/04B1B2C3 200"), server.requests().filter { it.contains("Tags/UID") })
        assertEquals("01000001", rows.getChildAt(0).findViewById<TextView>(R.id.tagRadioId).text.toString())
        assertEquals(listOf("04B1B2C3"), shared.editedStaff!!.tags.map { it.uid })
    }

    @Test
    fun aSecondBadgeAndABadgeForAStaffMemberWithoutBadgeAreRefused() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val shared = main.getViewModel<StaffEditViewModel>()
        // The staff member already holds a badge, so a second one is refused before any lookup.
        val held = Tag(uid = "04A1B2C3", radioId = "12345678")
        shared.editedStaff = AdminStaff(name = "Nina Perret", tagUsage = Level.HighLevel, tags = listOf(held))
        val badge = StaffTagFragment()
        open(main, badge, "CREATION_TAG")
        val nfc = GlobalContext.get().get<NfcRadioViewModel>()

        nfc.linkNfcToRadio("04B1B2C3", "01000001")
        waitFor("the one-badge toast") { ShadowToast.getTextOfLatestToast() == "One staff member can only have one badge" }
        // The usage without badge, as picked in the step's spinner.
        badge.requireView().findViewById<Spinner>(R.id.tagUsageSpinner).setSelection(2)
        waitFor("the usage") { shared.editedStaff!!.tagUsage == Level.LowLevel }
        nfc.linkNfcToRadio("04B1B2C3", "01000001")
        waitFor("the no-badge toast") { ShadowToast.getTextOfLatestToast() == "This staff member is not supposed to have a badge" }
        // Both refusals leave the held badge as the only tag.
        assertEquals(listOf(held), shared.editedStaff!!.tags)
        // Neither refused scan reached the server.
        assertTrue(server.requests().none { it.contains("Tags/UID") })
    }
}
