/*
 * Logs in with notificationCount set to 33 in the setup block, grants the phone permissions,
 * switches to the telephony tab and shows the journal page. The test passes once the journal shows
 * a seeded call and the server log holds a staff communications request.
 */
package app.calllog

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.groupselection2.UserDetailFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.features.phone.TelephonyFragment
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The call journal, the first page of the telephony tab. */
@RunWith(RobolectricTestRunner::class)
class JournalTest : LoginTest() {

    @Test
    fun theJournalListsTheUsersCallsFromTheServer() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true) { it.notificationCount = 33 }
        // The journal follows the phone's calls: it needs the phone-state and call permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        main.findViewById<View>(R.id.navigationTelephony).performClick()
        waitFor("the telephony tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is TelephonyFragment }
        // Forces the pager onto its first page, the journal, in case another page was showing.
        main.findViewById<ViewPager>(R.id.pager).currentItem = 0
        val list = main.findViewById<RecyclerView>(R.id.journalList)
        // Re-reads the laid-out children on every call, because the rows are bound after the data
        // arrives.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // The seeded call from Marc Dubois, named after the contactable the journal row looks up.
        waitFor("the call from Marc Dubois") { list.isShown && rows().any { "Marc Dubois" in visibleTexts(it) } }
        // A prefix match, so any query or status suffix passes; 9 is the same value given to
        // startMainAsLoggedIn.
        assertTrue(server.requests().any { it.startsWith("GET Smart/Communications/v2/Staff/9") })
    }
}
