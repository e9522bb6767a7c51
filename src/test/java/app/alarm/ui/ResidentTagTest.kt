/*
 * Edits a resident's tags and smartwatches. openTagsOf opens UserSelectionFragment with the UPDATE
 * and TAG_EDITION flags, clicks the resident by name, and waits for ResidentTagFragment in
 * full_screen. Scans reach the app through the NfcEventViewModel and NfcRadioViewModel taken from
 * Koin. The tests then check the tag rows, the IMEI dialog, the server's request log and its
 * stored residents.
 */
package app.alarm.ui

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.contacts.actions.NfcEventViewModel
import app.contacts.actions.NfcRadioViewModel
import app.resident.summary.ResidentSuccessFragment
import app.resident.summary.ResidentSummaryFragment
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import residents.UserSelectionFragment

/**
 * A resident's tags and smartwatches, edited from the administration's tag row. The NFC reader's
 * part (the scanned uid) is handed to the app's NFC intake as the reader would.
 */
@RunWith(RobolectricTestRunner::class)
class ResidentTagTest : LoginTest() {

    /**
     * Null until a fragment sits in full_screen.
     */
    private fun fullScreen(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.full_screen)

    /**
     * Expects exactly two residents in the list. first throws if none has the given name.
     */
    private fun openTagsOf(main: MainActivity, name: String): View {
        val selection = UserSelectionFragment()
        open(main, selection, "UPDATE", "TAG_EDITION")
        // Waits for isResumed so that requireView below finds the created view.
        waitFor("the residents' selection") { selection.isResumed }
        val list = selection.requireView().findViewById<RecyclerView>(R.id.residentList)
        waitFor("the residents") { list.childCount == 2 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.residentName).text.toString() == name }.performClick()
        waitFor("the resident's tags") { fullScreen(main) is ResidentTagFragment }
        return fullScreen(main)!!.requireView()
    }

    @Test
    fun aWatchWithoutImeiAsksForItOnceAndIsThenAddedAndSaved() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val screen = openTagsOf(main, "Paul Rochat")
        val rows = screen.findViewById<LinearLayout>(R.id.resident_tag_list)
        // The tag list starts empty for this resident.
        assertEquals(0, rows.childCount)
        // A watch the server does not know: the app asks for its IMEI.
        GlobalContext.get().get<NfcEventViewModel>().onNfcUidScanned("W-0077")
        val manager = main.supportFragmentManager
        // isResumed == true also covers the dialog not being added yet, since a missing tag gives
        // null.
        waitFor("the IMEI dialog") { manager.findFragmentByTag("AddImeiDialog")?.isResumed == true }
        val dialog = manager.findFragmentByTag("AddImeiDialog") as AddImeiDialog
        dialog.requireView().findViewById<EditText>(R.id.imei_input).setText("356938035643809")
        dialog.requireView().findViewById<View>(R.id.imei_confirm_button).performClick()
        waitFor("the watch in the list") { rows.childCount == 1 }
        // The row can appear before the dialog is removed, so both are waited for.
        waitFor("the dialog closed") { manager.findFragmentByTag("AddImeiDialog") == null }
        assertEquals("356938035643809", rows.getChildAt(0).findViewById<TextView>(R.id.tag_item_id).text.toString())
        // Exactly one SmartWatch request, the UID lookup answered 404: entering the IMEI triggers
        // no second lookup.
        assertEquals(listOf("GET Smart/SmartWatch/UID/W-0077 404"), server.requests().filter { it.contains("SmartWatch") })

        // Footer, summary, confirm, success: only after the success screen does the server hold
        // the watch.
        screen.findViewById<View>(R.id.footer_next).performClick()
        waitFor("the summary") { fullScreen(main) is ResidentSummaryFragment }
        fullScreen(main)!!.requireView().findViewById<View>(R.id.right_button_container).performClick()
        waitFor("the success screen") { fullScreen(main) is ResidentSuccessFragment }
        // single throws unless exactly one stored resident has Id 14.
        val stored = server.state().getAsJsonArray("adminResidents").map { it.asJsonObject }.single { it.get("Id").asInt == 14 }
        assertEquals(listOf("356938035643809"), stored.getAsJsonArray("Smartwatches").map { it.asJsonObject.get("IMEI").asString })
    }

    @Test
    fun aScannedTagIsLookedUpAndListed() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        val screen = openTagsOf(main, "Paul Rochat")
        val rows = screen.findViewById<LinearLayout>(R.id.resident_tag_list)
        // The row shows the second argument, not the scanned uid.
        GlobalContext.get().get<NfcRadioViewModel>().linkNfcToRadio("04A1B2C3", "12345678")
        waitFor("the scanned tag") { rows.childCount == 1 }
        assertEquals("12345678", rows.getChildAt(0).findViewById<TextView>(R.id.tag_item_id).text.toString())
        assertEquals(listOf("GET Smart/Tags/UID/04A1B2C3 200"), server.requests().filter { it.contains("Tags/UID") })
        // A tag owned by another resident is refused and named after its owner.
        GlobalContext.get().get<NfcRadioViewModel>().linkNfcToRadio("04D4E5F6", "12345699")
        waitFor("the owner's toast") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Already attributed to Rose Meier" }
        // The refused tag adds no row; the count stays at the one from the first scan.
        assertEquals(1, rows.childCount)
    }
}
