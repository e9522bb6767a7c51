/*
 * Checks that the contacts fragment, added by hand to a main screen, lists the contactables the
 * staff repository fetched, folded into sections until a header is tapped. Rights and staff are
 * refreshed on the IO dispatcher, and runBlocking waits for both before the activity is built, so
 * the fragment finds them already stored.
 */
package contacts

import androidx.recyclerview.widget.RecyclerView
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import app.repository2.StaffRepository
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsDirectoryTest : AppTest() {

    @Test
    fun listsTheContactablesInSections() {
        startLoggedIn()
        GlobalContext.get().get<PreferenceStore>().notificationCount = 31
        // Rights are refreshed first, and the call blocks until they are stored.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<RightRepository>().refreshRights() }
        // The contactables the loading screen fetches after a login (GET Smart/Persons/Contactable).
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<StaffRepository>().refreshStaffList() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its list view exists for the lookup
        // below.
        main.supportFragmentManager.beginTransaction().add(R.id.full_screen, ContactsFragment()).commitNow()

        val list = main.findViewById<RecyclerView>(R.id.contacts_list)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // Sections start folded: the first header opens its cards.
        waitFor("a section header") { rows().isNotEmpty() }
        // The first laid-out row is taken to be a section header.
        rows().first().performClick()
        waitFor("the card of Louise Favre") { rows().any { visibleTexts(it).contains("Louise Favre") } }
    }
}
