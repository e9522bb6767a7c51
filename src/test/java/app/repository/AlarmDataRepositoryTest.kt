/*
 * Refreshes alarms from the server and reads the alarm table through its DAO, checking that the
 * server's active alarms were stored with their location and performer names.
 */
package app.repository

import app.repository2.AlarmRepository
import ch.nornetor.carealarmapp.AppTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import app.contact.db.AlarmRepository as AlarmDao

@RunWith(RobolectricTestRunner::class)
class AlarmDataRepositoryTest : AppTest() {

    @Test
    fun keepsTheActiveAlarmsOfTheServerInTheAlarmTable() {
        startLoggedIn()
        val koin = GlobalContext.get()
        // The refresh blocks on the IO dispatcher, so the table is written before it is read.
        runBlocking(Dispatchers.IO) { koin.get<AlarmRepository>().refreshAlarms() }
        // Rows are sorted by id so the comparison does not depend on the order the table returns.
        val rows = valueOf("the stored alarms", koin.get<AlarmDao>().getAlarms()) { it.isNotEmpty() }.sortedBy { it.id }
        assertEquals(listOf(101 to "Room 12", 102 to "Garden"), rows.map { it.id to it.locationName })
        assertEquals("Marc Dubois", rows[1].performerName)
    }
}
