package ch.nornetor.carealarmapp.features.phone

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.groupselection2.UserDetailFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The telephony tab of the main screen, reached as a logged-in user reaches it. */
@RunWith(RobolectricTestRunner::class)
class TelephonyTest : LoginTest() {

    /** Logs in (the initial load fetches the contactables) and opens the telephony tab. */
    private fun openTelephony(): MainActivity {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true)
        waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is UserDetailFragment }
        main.findViewById<View>(R.id.navigationTelephony).performClick()
        waitFor("the telephony tab") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is TelephonyFragment }
        return main
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun theTabOpensOnTheConnectedStaff() {
        val main = openTelephony()
        val tabs = main.findViewById<TabLayout>(R.id.contactPagerTabs)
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
        waitFor("a section header") { list.isShown && rows(list).isNotEmpty() }
        rows(list).first().performClick()
        waitFor("the card of Louise Favre") { rows(list).any { "Louise Favre" in visibleTexts(it) } }
    }
}
