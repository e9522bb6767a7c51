/*
 * Fills the staff repository in two ways. A staff list refresh stores the contactable persons in
 * the contact table. A video notification carrying a contactable's JSON makes that person
 * retrievable by id. Both tests block on the IO dispatcher and then read the results back through
 * the repository or its DAO.
 */
package app.repository

import app.model2.Notification
import app.model2.NotificationType
import app.repository2.StaffRepository
import ch.nornetor.carealarmapp.AppTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import app.contact.db.ContactRepository as ContactDao

@RunWith(RobolectricTestRunner::class)
class ContactableRepositoryTest : AppTest() {

    @Test
    fun keepsTheContactablePersonsOfTheServerInTheContactTable() {
        startLoggedIn()
        val koin = GlobalContext.get()
        runBlocking(Dispatchers.IO) { koin.get<StaffRepository>().refreshStaffList() }
        // Each row wraps its contactable data, which is unwrapped and sorted by id for a stable
        // comparison.
        val rows = valueOf("the stored contacts", koin.get<ContactDao>().getAllContacts()) { it.isNotEmpty() }
            .map { it.contactableData }.sortedBy { it.contactableId }
        assertEquals(listOf(7 to "Anna Keller", 8 to "Marc Dubois", 40 to "Louise Favre"), rows.map { it.contactableId to it.displayName })
        // The second row must have exactly one phone number, since single() fails on zero or on
        // several.
        assertEquals("+41 21 555 08 08", rows[1].phoneNumbers.single().displayName)
    }

    @Test
    fun showsAVisitorOfANotificationThatHasNoPhoneNumber() {
        startLoggedIn()
        val staff = GlobalContext.get().get<StaffRepository>()
        // The content holds an empty PhoneNumbers array, which is the case under test.
        val content = """{"Id": 33, "DisplayName": "Lena Roth", "Type": 2824, "PhoneNumbers": []}"""
        val visitor = runBlocking(Dispatchers.IO) {
            // Only the Video type and the content matter here; the other fields are left null,
            // false or zero.
            staff.setNotificationState(Notification(1, 7, null, null, null, false, null, null, 0, null, null, NotificationType.Video, content))
            // The lookup of Id 33 from the content runs after the state is set, inside the same
            // blocking call, so the order holds.
            staff.getStaffById(33)!!
        }
        assertEquals("Lena Roth", visitor.name)
        assertNull(visitor.preferredPhoneNumber)
    }
}
