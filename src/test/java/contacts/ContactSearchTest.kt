package contacts

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.carealarmapp.tapMenuItem
import ch.nornetor.carealarmapp.features.search.SearchActivity
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

/**
 * The contact search screen: typing a name lists the matching members of the directory the
 * initial load stored, and the groups filter offers the groups of its members. The main screen's
 * action bar menu opens it.
 */
@RunWith(RobolectricTestRunner::class)
class ContactSearchTest : LoginTest() {

    @Test
    fun typingANameListsTheMatchingDirectoryMemberAndTheGroupsFilterOffersTheirGroups() {
        // Logs in through the login screens, with notificationCount set to 33 in the stored
        // preferences before the main screen opens.
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true) { it.notificationCount = 33 }
        main.tapMenuItem(R.id.menu_search)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, opened.component?.className)
        // Building the activity from the captured intent keeps any extras the menu action put on
        // it.
        val search = Robolectric.buildActivity(SearchActivity::class.java, opened).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.resultsList)
        fun rows() = (0 until results.childCount).map { visibleTexts(results.getChildAt(it)) }

        search.findViewById<EditText>(R.id.searchField).setText("fav")
        // The search runs on the button, not on typing; fav is expected to match only Louise
        // Favre.
        search.findViewById<android.view.View>(R.id.searchButton).performClick()
        waitFor("the card of Louise Favre") { rows().map { it.first() } == listOf("Louise Favre") }

        search.findViewById<android.view.View>(R.id.groupsFilter).performClick()
        val picker = shadowOf(search).nextStartedActivity
        // The picker receives every group it should offer as an array under all_element_list; only
        // her group is expected.
        assertEquals(listOf("First floor"), (picker.getSerializableExtra("all_element_list") as Array<*>).toList())
    }

    @Test
    fun theChosenTypesAndGroupsNarrowTheResults() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true) { it.notificationCount = 33 }
        main.tapMenuItem(R.id.menu_search)
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.resultsList)
        fun names() = (0 until results.childCount).map { visibleTexts(results.getChildAt(it)).first() }.sorted()
        waitFor("Louise Favre") { names() == listOf("Louise Favre") }

        // Clicks a filter, then answers the picker it started with RESULT_OK and the chosen names
        // under selected_list, as the picker activity would.
        fun pick(filter: Int, vararg chosen: String) {
            search.findViewById<android.view.View>(filter).performClick()
            shadowOf(search).receiveResult(shadowOf(search).nextStartedActivity, Activity.RESULT_OK,
                Intent().putExtra("selected_list", arrayListOf<Serializable>(*chosen)))
        }
        // Louise Favre is a resident of the first floor.
        pick(R.id.typesFilter, "Résident")
        pick(R.id.groupsFilter, "Second floor")
        // Résident on the second floor matches nobody; choosing First floor brings her back, and
        // choosing Personnel as the type empties the list again.
        waitFor("nobody on the second floor") { names().isEmpty() }
        pick(R.id.groupsFilter, "First floor")
        waitFor("Louise Favre on the first floor") { names() == listOf("Louise Favre") }
        pick(R.id.typesFilter, "Personnel")
        waitFor("no staff") { names().isEmpty() }
    }
}
