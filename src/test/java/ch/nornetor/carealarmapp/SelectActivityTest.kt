/*
 * Drives SelectActivity through the intent that createSelectIntent builds on the main screen, and
 * checks what the activity hands back to its caller. Each test starts the main screen logged in
 * and asks it to start the selection for a result. It rebuilds the started activity from that
 * captured intent with Robolectric and waits for the ListView rows. It then ticks rows and taps
 * the save menu item, so the result intent's "selected_list" extra carries the selection. The
 * second test first scrolls a long list, so the ticked row sits on a reused row view.
 */
package ch.nornetor.carealarmapp

import android.app.Activity
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.android.util.createSelectIntent
import app.model2.PhoneNumber
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The selection activity over a list: ticking rows and confirming returns the selection. */
@RunWith(RobolectricTestRunner::class)
class SelectActivityTest : LoginTest() {

    @Test
    fun theConfirmedSelectionGoesBackToTheCaller() {
        val main = startMainAsLoggedIn()
        // The arguments are the title resource, the items already selected ("Garden"), all items
        // and the number 1; 7 is the request code that main passes on.
        main.startActivityForResult(main.createSelectIntent(R.string.TRANSLATION_NEWAPP_RECIPIENTS, arrayOf("Garden"), arrayOf("Entrance", "Garden", "Room 12"), 1), 7)
        val started = shadowOf(main).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectActivity::class.java, started.intent).setup().get()
        val list = select.findViewById<ListView>(R.id.selectList)
        // The rows are added asynchronously, so the test polls until all three are laid out before
        // reading their texts.
        waitFor("the rows") { list.childCount == 3 }
        assertEquals(listOf("Entrance", "Garden", "Room 12"), visibleTexts(list))

        // Clicking position 2 ("Room 12") adds it to the preselected "Garden", so the result holds
        // both, with Garden first.
        list.performItemClick(list.getChildAt(2), 2, 2)
        // clickMenuItem returns true only if the menu handled the item; the save handler then sets
        // the result and finishes the activity.
        assertTrue(shadowOf(select).clickMenuItem(R.id.action_save))
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals(listOf("Garden", "Room 12"), shadowOf(select).resultIntent.getSerializableExtra("selected_list"))
    }

    @Test
    fun aPhoneTickedOnARecycledRowIsTheOneItShows() {
        val main = startMainAsLoggedIn()
        // Forty phones, ids 1 to 40, with a two-digit suffix: id 7 gives "+41 79 555 01 07". Forty
        // rows are more than one screen holds, so scrolling must rebind reused views.
        val phones = (1..40).map { PhoneNumber(it, "+41 79 555 01 %02d".format(it), visibility = 0) }.toTypedArray()
        main.startActivityForResult(main.createSelectIntent(R.string.TRANSLATION_NEWAPP_RECIPIENTS, arrayOf(), phones, 2), 7)
        val select = Robolectric.buildActivity(SelectActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val list = select.findViewById<ListView>(R.id.selectList)
        waitFor("the rows") { list.childCount > 0 }
        // Scrolled by a screen: the rows that come in reuse the views of the rows scrolled away.
        list.scrollListBy(list.height)
        waitFor("the next phones") { list.firstVisiblePosition > 0 }
        // Child indexes count from the first visible row, so child 1 is the second phone now on
        // screen, not phone 2. The assertion compares against the label this same view shows,
        // whichever phone was bound to it after the scroll.
        val row = list.getChildAt(1)
        row.findViewById<CheckBox>(R.id.addressCheckBox).performClick()
        assertTrue(shadowOf(select).clickMenuItem(R.id.action_save))
        val selected = shadowOf(select).resultIntent.getSerializableExtra("selected_list") as List<*>
        assertEquals(listOf(row.findViewById<TextView>(R.id.addressLabel).text.toString()), selected.map { (it as PhoneNumber).number })
    }
}
