package contacts

import ch.nornetor.carealarmapp.LoginTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The contact search (SearchActivity's view model calls): it searches the directory the
 * initial load stored, and offers the groups of its members as filters.
 */
@RunWith(RobolectricTestRunner::class)
class ContactSearchTest : LoginTest() {

    @Test
    fun theSearchFindsDirectoryMembersByNameAndListsTheirGroups() {
        startMainAsLoggedIn("Lea Martin", "tilleul-9", 9, fromLogin = true) { it.notificationCount = 33 }
        val viewModel = GlobalContext.get().get<ContactListViewModel>()
        val found = valueOf("the search result", viewModel.searchContacts("fav")) { it.isNotEmpty() }
        assertEquals(listOf("Louise Favre"), found.map { it.name })
        assertEquals(listOf("First floor"), viewModel.getGroupNames())
    }
}
