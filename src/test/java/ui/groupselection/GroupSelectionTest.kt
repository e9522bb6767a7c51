/*
 * Logs in from the start as a user who has to pick login groups. It checks that the selection
 * lists the server's two groups, that next is enabled only once a group is ticked, and that the
 * summary then shows only the ticked group.
 */
package ui.groupselection

import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupSelectionTest : LoginTest() {

    @Test
    fun listsTheLoginGroupsOfTheServerAndNextTakesTheTickedOnes() {
        logInFromTheStart("Anna Keller", "tilleul-7")
        waitFor("the group selection") { screen() is GroupSelectionFragment }
        // The selector with its list is put in once the site's groups have arrived.
        waitFor("the groups of the site") { activity.findViewById<ListView>(R.id.selectList)?.adapter?.count == 2 }
        val list = activity.findViewById<ListView>(R.id.selectList)
        // Robolectric does not lay the ListView out by itself. populateItems creates the row
        // views, without which childCount would be zero.
        shadowOf(list).populateItems()
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("First floor", "Second floor"), rows.map { it.findViewById<TextView>(R.id.lineLabel).text.toString() })
        val next = activity.findViewById<View>(R.id.nextButton)
        // No group is ticked yet, so next cannot be pressed.
        assertFalse(next.isEnabled)
        // The second row is ticked, so the summary must show only its label.
        rows[1].findViewById<CheckBox>(R.id.lineCheckBox).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        // Her role needs no phones: the summary comes next, with the ticked group only.
        waitFor("the summary") { screen() is login.LoginSummaryFragment }
        val groups = visibleTexts(activity.findViewById(R.id.groupsLayout))
        assertEquals(listOf("Second floor"), groups)
    }
}
