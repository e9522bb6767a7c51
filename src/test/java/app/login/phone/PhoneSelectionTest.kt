package app.login.phone

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import login.LoginSummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.groupselection.GroupSelectionFragment

@RunWith(RobolectricTestRunner::class)
class PhoneSelectionTest : LoginTest() {

    /** The SIM's contacts, where this device's number is kept under the name "smartme". */
    class SimContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("name", "number")).apply { addRow(arrayOf("smartme", "+41 79 555 01 02")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test
    fun offersThisDevicesPhoneAndTheTickedPhoneGoesOnToTheSummary() {
        Robolectric.setupContentProvider(SimContacts::class.java, "icc")
        logInFromTheStart("Anna Keller", "tilleul-7")
        waitFor("the group selection") { screen() is GroupSelectionFragment }
        waitFor("the groups of the site") { activity.findViewById<ListView>(R.id.selectList)?.adapter?.count == 2 }
        val groups = activity.findViewById<ListView>(R.id.selectList)
        shadowOf(groups).populateItems()
        groups.getChildAt(0).findViewById<CheckBox>(R.id.lineCheckBox).performClick()
        // No role the server sends needs phones (StaffDataMapper marks none with telephony), so
        // the phone step lies behind that: the test gives her role telephony where the login
        // travels, and goes on from the groups as such a role does.
        val step = screen() as GroupSelectionFragment
        step.user = step.user.copy(currentRole = step.user.currentRole.copy(useTelephony = true))
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor("the phone selection") { screen() is PhoneSelectionFragment }
        assertEquals(listOf("Phone selection", "Anna Keller"), screenTexts().take(2))
        waitFor("the phones") { activity.findViewById<ListView>(R.id.selectList)?.adapter?.count == 1 }
        // The screen's view is made again (as after a rotation): it keeps a single phone selector.
        val phoneStep = screen()!!
        activity.supportFragmentManager.beginTransaction().detach(phoneStep).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(phoneStep).commitNow()
        waitFor("the phones again") { activity.findViewById<ListView>(R.id.selectList)?.adapter?.count == 1 }
        assertEquals(1, phoneStep.childFragmentManager.fragments.size)
        val phones = activity.findViewById<ListView>(R.id.selectList)
        shadowOf(phones).populateItems()
        assertEquals("+41 79 555 01 02", phones.getChildAt(0).findViewById<TextView>(R.id.addressLabel).text.toString())
        phones.getChildAt(0).findViewById<CheckBox>(R.id.addressCheckBox).performClick()
        activity.findViewById<View>(R.id.nextLinearLayout).performClick()
        // The summary lists the device's session phone, then the ticked phone.
        waitFor("the summary") { screen() is LoginSummaryFragment }
        assertEquals(listOf("Session phone", "+41 79 555 01 02", "+41 79 555 01 02"), visibleTexts(activity.findViewById(R.id.phonesLayout)))
    }
}
