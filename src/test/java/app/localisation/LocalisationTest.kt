/*
 * Opens the localisation tab for a logged-in user and checks the located residents' cards against
 * what the server returns. It waits for the list to hold two cards and confirms that the
 * located-residents request was made. It then keys the cards by their displayed name, so the
 * checks do not depend on the order the list lays them out in. One resident has an address and
 * shows the address and its map. The other shows only its place's name, and its map is hidden.
 * Tapping a card's header expands its details.
 */
package app.localisation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.nornetor.carealarmapp.LoginTest
import ch.nornetor.smartalarmv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The localisation tab: the located residents as cards, with their place and (where known) the map. */
@RunWith(RobolectricTestRunner::class)
class LocalisationTest : LoginTest() {

    @Test
    fun theLocalisationTabShowsEachLocatedResidentWithItsPlace() {
        val main = startMainAsLoggedIn("Lea Martin", "tilleul-9", 9)
        main.findViewById<View>(R.id.navigationLocalisation).performClick()
        waitFor("the localisation screen") { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is LocalisationFragment }
        val list = main.findViewById<RecyclerView>(R.id.residentList)
        // Polls the child count, because the cards appear only after the request has answered.
        waitFor("the located residents") { list.childCount == 2 }
        assertTrue(server.requests().any { it.contains("Smart/Residents/Located") })
        // associateBy keeps the last card for a repeated name, so two residents with the same name
        // would collapse into one key and fail the set check.
        val cards = (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.contact_name).text.toString() }
        assertEquals(setOf("Rose Meier", "Paul Rochat"), cards.keys)
        val rose = cards.getValue("Rose Meier")
        assertEquals("Rue des Tilleuls 4, Lausanne", rose.findViewById<TextView>(R.id.location_text).text.toString())
        // A card with an address shows the map view.
        assertEquals(View.VISIBLE, rose.findViewById<View>(R.id.contact_map_view).visibility)
        // Without an address the place's name shows and no map.
        val paul = cards.getValue("Paul Rochat")
        assertEquals("Room 12", paul.findViewById<TextView>(R.id.location_text).text.toString())
        // GONE, not just INVISIBLE, so the card takes no space for the map.
        assertEquals(View.GONE, paul.findViewById<View>(R.id.contact_map_view).visibility)
        // The header opens the details of a resident that has an address or a phone.
        rose.findViewById<View>(R.id.contact_header).performClick()
        // The details open in place on the same card view, so the card found before the tap can be
        // checked directly.
        assertEquals(View.VISIBLE, rose.findViewById<View>(R.id.contact_details).visibility)
    }
}
