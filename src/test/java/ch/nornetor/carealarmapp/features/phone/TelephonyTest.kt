/*
 * Opens the telephony tab of the main screen after a login through the login path, then checks its
 * tabs, the connected-staff page, the contacts page and the dial pad. openTelephony is shared: it
 * saves role 33 in the login's summary block, waits for the first tab, clicks navigationTelephony
 * and waits for TelephonyFragment. rows lists the RecyclerView's laid-out children.
 */
package ch.nornetor.carealarmapp.features.phone

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.contacts.icons.DialpadDialogFragment
import app.groupselection2.UserDetailFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The telephony tab of the main screen, reached as a logged-in user reaches it. */
@RunWith(RobolectricTestRunner::class)
class TelephonyTest : LoginTest() {

    /** Logs in (the initial load fetches the contactables) and opens the telephony tab. */
    fun openTelephony(): MainActivity {
        // The role the login's summary saves (role 33 grants every right the tab checks).
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true) { it.notificationCount = 33 }
        // The tab is opened only once the first tab shows, after the initial load.
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        main.findViewById<View>(R.id.navigationTelephony).performClick()
        // The fragment swap is asynchronous, so the wait polls for TelephonyFragment.
        waitFor("the telephony tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is TelephonyFragment }
        return main
    }

    /**
     * Only attached children count, so a row scrolled off screen is not among them.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun theTabOpensOnTheConnectedStaff() {
        val main = openTelephony()
        val tabs = main.findViewById<TabLayout>(R.id.contactPagerTabs)
        // Three tabs in this order; the pager index below counts from 0, so item 1 is "Online".
        assertEquals(listOf("Journal", "Online", "Contacts"), visibleTexts(tabs))
        assertEquals(1, main.findViewById<ViewPager>(R.id.pager).currentItem)
        // Marc Dubois is busy (2242): connected staff with that status are listed whatever their role.
        val list = main.findViewById<RecyclerView>(R.id.contactList)
        waitFor("Marc Dubois among the connected staff") { rows(list).any { "Marc Dubois" in visibleTexts(it) } }
    }

    @Test
    fun theContactsTabListsTheDirectoryInSections() {
        val main = openTelephony()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 2
        val list = main.findViewById<RecyclerView>(R.id.contacts_list)
        // The contacts page must be visible and have rows before one is clicked.
        waitFor("a section header") { list.isShown && rows(list).isNotEmpty() }
        // The first row is clicked, a section header as the wait's name says, and its cards
        // appear, Louise Favre's among them.
        rows(list).first().performClick()
        waitFor("the card of Louise Favre") { rows(list).any { "Louise Favre" in visibleTexts(it) } }
    }

    @Test
    fun theDialButtonOpensTheDialpadThatPlacesTheCall() {
        val main = openTelephony()
        // CALL_PHONE is granted before dialling, since the dial button starts an ACTION_CALL
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val button = main.findViewById<View>(R.id.fabAddContact)
        // Lea Martin's role grants the right to phone outside (1254).
        waitFor("the dial button") { button.isShown }
        button.performClick()
        waitFor("the dial pad") { main.supportFragmentManager.fragments.any { it is DialpadDialogFragment } }
        // Keys pressed in the order 0, 2, 1 type "021" into the digits field.
        listOf(R.id.dialpadKey0, R.id.dialpadKey2, R.id.dialpadKey1).forEach { main.findViewById<View>(it).performClick() }
        assertEquals("021", main.findViewById<EditText>(R.id.digits).text.toString())
        main.findViewById<View>(R.id.dialButton).performClick()
        // Dialling starts an ACTION_CALL whose tel: URI carries exactly the typed digits.
        val call = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:021", call.dataString)
        main.findViewById<View>(R.id.dialpadCloseButton).performClick()
        // Closing removes the dial pad's fragment; the wait polls until none is left.
        waitFor("the dial pad closed") { main.supportFragmentManager.fragments.none { it is DialpadDialogFragment } }
    }
}
