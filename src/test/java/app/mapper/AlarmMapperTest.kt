/*
 * Checks how the server's active alarms come out of the alarm repository, by observing its live
 * list until it reports success with at least one alarm. The result is sorted by id, so names,
 * locations, durations and statuses can be compared by position. The first alarm is open, and the
 * second is handled by another staff member.
 */
package app.mapper

import app.model2.CallResolution
import app.repository2.AlarmRepository
import ch.nornetor.carealarmapp.AppTest
import core.result.ResourceStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlarmMapperTest : AppTest() {

    @Test
    fun showsTheActiveAlarmsOfTheServerAsTheAlarmListDoes() {
        startLoggedIn()
        // valueOf observes the LiveData until the predicate holds, skipping emissions that are
        // still loading or empty.
        val alarms = valueOf("the alarm list", GlobalContext.get().get<AlarmRepository>().getAlarmListLive()) {
            it.status == ResourceStatus.SUCCESS && it.data.orEmpty().isNotEmpty()
        }.data!!.sortedBy { it.id }
        assertEquals(listOf("Call button" to "Room 12", "Fall" to "Garden"), alarms.map { it.name to it.location.name })
        // Durations come out already formatted as text, in minutes and seconds or in hours.
        assertEquals(listOf("2 min 5 s", "2 h"), alarms.map { it.duration })
        assertEquals(CallResolution.OpenResolution, alarms[0].status)
        // The cast fails unless the second alarm's status is the handled-by kind.
        assertEquals("Marc Dubois", (alarms[1].status as CallResolution.HandledByResolution).handledBy.name)
    }
}
