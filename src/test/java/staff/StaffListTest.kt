package staff

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.password.PasswordDialogFragment
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.features.login.LoginActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StaffListTest : AppTest() {

    private fun openStaffList(activity: LoginActivity, port: Int): RecyclerView {
        chooseSite(activity, "Les Tilleuls", "127.0.0.1", port)
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor("the staff list") { activity.supportFragmentManager.findFragmentById(R.id.login_fragment) is UserSelectionFragment }
        val list = activity.findViewById<RecyclerView>(R.id.login_list)
        waitFor("the staff of the site") { list.childCount == 2 }
        return list
    }

    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.login_name).text.toString() }

    @Test
    fun listsTheStaffOfTheChosenSiteFromTheServer() {
        val server = startStandIn()
        val activity = startApp().get()
        assertEquals(listOf("Anna Keller", "Marc Dubois"), names(openStaffList(activity, server.port())))
    }

    @Test
    fun refusesAPasswordThatSignsWrong() {
        val server = startStandIn()
        val activity = startApp().get()
        val list = openStaffList(activity, server.port())
        list.getChildAt(0).performClick()
        val manager = activity.supportFragmentManager
        waitFor("the password dialog") { manager.findFragmentByTag("Password") is PasswordDialogFragment }
        val dialog = (manager.findFragmentByTag("Password") as PasswordDialogFragment).requireView()
        dialog.findViewById<EditText>(R.id.jTxtPassword).setText("not-her-password")
        dialog.findViewById<View>(R.id.jBtnEditPassword).performClick()
        // The server answers 401 to the request signed with it, and the dialog says so.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.TRANSLATION_LOGIN_PASSWORD_CHECK) }
    }
}
