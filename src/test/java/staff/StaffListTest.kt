/*
 * Checks the staff list of the login flow. It shows the server's three members in the server's
 * order, and the search field narrows it to names containing the typed text, regardless of case. A
 * chosen row opens that person's password dialog, which refuses a wrong password with the
 * password-check toast.
 */
package staff

import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import android.view.View
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StaffListTest : LoginTest() {

    @Test
    fun listsTheStaffOfTheChosenSiteFromTheServer() {
        val list = openStaffList()
        // Three rows, matching the three staff members the server returns for the site.
        waitFor("the three staff members") { list.childCount == 3 }
        assertEquals(listOf("Anna Keller", "Marc Dubois", "Lea Martin"), staffNames(list))
    }

    @Test
    fun searchKeepsTheMatchingStaffAndARowAsksForThatPersonsPassword() {
        val list = openStaffList()
        waitFor("the three staff members") { list.childCount == 3 }
        activity.findViewById<AutoCompleteTextView>(R.id.login_search).setText("mar")
        // "mar" matches both names regardless of case, and the remaining rows keep the server's
        // order.
        waitFor("the matching staff") { staffNames(list) == listOf("Marc Dubois", "Lea Martin") }
        val dialog = choose(list, "Lea Martin")
        assertEquals("Lea Martin", dialog.findViewById<TextView>(R.id.jTxtName).text.toString())
    }

    @Test
    fun refusesAPasswordThatSignsWrong() {
        val list = openStaffList()
        val dialog = choose(list, "Anna Keller")
        dialog.findViewById<EditText>(R.id.jTxtPassword).setText("not-her-password")
        // The click sends the request signed with the typed password, which the server refuses.
        dialog.findViewById<View>(R.id.jBtnEditPassword).performClick()
        // The server answers 401 to the request signed with it, and the dialog says so.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.TRANSLATION_LOGIN_PASSWORD_CHECK) }
    }
}
