package contacts

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import app.repository2.StaffRepository
import ch.nornetor.carealarmapp.AppTest
import ch.nornetor.carealarmapp.MainActivity
import ch.nornetor.smartalarmv2.R
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsDirectoryTest : AppTest() {

    // The contactables the loading screen fetches after a login (GET Smart/Persons/Contactable).
    fun refreshDirectory() = runBlocking(Dispatchers.IO) { GlobalContext.get().get<StaffRepository>().refreshStaffList() }

    /** Loads the role's rights and the directory, and shows it in the main screen; gives its list. */
    fun openDirectory(role: Int = 31): RecyclerView {
        GlobalContext.get().get<PreferenceStore>().notificationCount = role
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<RightRepository>().refreshRights() }
        refreshDirectory()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(R.id.full_screen, ContactsFragment()).commitNow()
        return main.findViewById(R.id.contacts_list)
    }

    fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun listsTheContactablesInSections() {
        startLoggedIn()
        val list = openDirectory()
        // Sections start folded: the first header opens its cards.
        waitFor("a section header") { rows(list).isNotEmpty() }
        rows(list).first().performClick()
        waitFor("the card of Louise Favre") { rows(list).any { visibleTexts(it).contains("Louise Favre") } }
    }

    @Test
    fun aRefreshOfADirectoryWithNoSectionEnds() {
        val server = startLoggedIn()
        // Louise Favre, the only one the role sees, is off the directory (archived 2).
        synchronized(server) { server.state().getAsJsonArray("contactables").map { it.asJsonObject }.first { it.get("Id").asInt == 40 }.addProperty("Archived", 2) }
        val list = openDirectory()
        val swipe = list.rootView.findViewById<SwipeRefreshLayout>(R.id.contacts_swipe_refresh)
        swipe.isRefreshing = true
        swipe.javaClass.getDeclaredField("mListener").let { it.isAccessible = true; (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitFor("the refresh to end") { !swipe.isRefreshing }
        assertEquals(0, list.childCount)
    }

    @Test
    fun aSectionThatGoesAndComesBackShowsItsCardsAgain() {
        val server = startLoggedIn()
        val contactables = synchronized(server) { server.state().getAsJsonArray("contactables") }
        val louise = contactables.map { it.asJsonObject }.first { it.get("Id").asInt == 40 }
        // The name of the residents' section, as the loading after a login stores it, and an outside
        // contact, whose section stays.
        synchronized(server) {
            server.state().getAsJsonArray("enums").add(JsonObject().apply {
                addProperty("Id", 2822); for (name in listOf("DisplayName", "SiteLanguage", "PhoneLanguage")) addProperty(name, "Residents")
            })
            contactables.add(louise.deepCopy().apply { addProperty("Id", 41); addProperty("DisplayName", "Pharmacie du Lac"); addProperty("Type", 2821) })
        }
        val names = GlobalContext.get().get<LocalStorageRepository>()
        runBlocking(Dispatchers.IO) { names.syncLocalStorage() }
        waitFor("the names stored") { names.getLocalValue(2822) == "Residents" }
        // A role that sees the residents.
        val list = openDirectory(33)
        fun header(name: String) = rows(list).firstOrNull { visibleTexts(it).firstOrNull() == name }
        waitFor("the residents' section") { header("Residents") != null }

        // Louise Favre, the only resident, is taken off the directory (archived 2) and put back.
        synchronized(server) { louise.addProperty("Archived", 2) }
        refreshDirectory()
        waitFor("the residents' section gone") {  rows(list).isNotEmpty() && header("Residents") == null }
        synchronized(server) { louise.addProperty("Archived", 1) }
        refreshDirectory()
        waitFor("the residents' section back") { header("Residents") != null }
        header("Residents")!!.performClick()
        waitFor("the card of Louise Favre") { rows(list).any { visibleTexts(it).contains("Louise Favre") } }
    }
}
