/*
 * Checks the administration tab after a login through openAdministration; adminHome asserts the
 * tab's back-stack entry and returns the view of the fragment in main_fragment. One test expands
 * the staff section and checks that a row is dimmed, answers a tap with a toast and leaves
 * full_screen empty. The other test checks that row visibility follows the logged-in role.
 */
package app.admin.viewmodel

import android.view.View
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The administration tab: its rows follow the user's rights, and while the licence is refused
 * (the stand-in refuses it) every row is greyed and only says so.
 */
@RunWith(RobolectricTestRunner::class)
class AdminHomeTest : LoginTest() {

    /**
     * getBackStackEntryAt(0) throws when the back stack is empty, so the assertion also proves the
     * admin fragment was pushed.
     */
    private fun adminHome(name: String, password: String, id: Int, role: Int): View {
        val main = openAdministration(name, password, id, role)
        assertEquals("ADMIN_FRAGMENT", main.supportFragmentManager.getBackStackEntryAt(0).name)
        return main.supportFragmentManager.findFragmentById(R.id.main_fragment)!!.requireView()
    }

    @Test
    fun whileTheLicenceIsRefusedEveryRowIsGreyedAndOpensNothing() {
        val home = adminHome("Lea Martin", "tilleul-9", 9, 33)
        waitFor("the staff section") { home.findViewById<View>(R.id.staffTitle).isShown }
        home.findViewById<View>(R.id.staffTitle).performClick()
        val row = home.findViewById<View>(R.id.staff_add)
        waitFor("the staff rows") { row.isShown }
        // An alpha of 0.6 is the greyed look of a row that cannot be used.
        assertEquals(0.6f, row.alpha)
        row.performClick()
        assertEquals("Licence stopped", ShadowToast.getTextOfLatestToast())
        // full_screen has no child, so the tap opened no screen.
        assertNull(home.rootView.findViewById<View>(R.id.full_screen).let { (it as android.view.ViewGroup).getChildAt(0) })
    }

    @Test
    fun theRowsFollowTheUsersRights() {
        // Anna Keller's role has none of the administration's rights but her own profile's.
        val home = adminHome("Anna Keller", "tilleul-7", 7, 31)
        // Retried until the add-resident row is gone, because the rows change only after the
        // rights load.
        waitFor("the rows of her rights") { home.findViewById<View>(R.id.resident_add).visibility == View.GONE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.edit_password).visibility)
    }
}
