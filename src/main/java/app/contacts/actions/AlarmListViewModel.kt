/*
 * Exposes the repository's live alarm list, re-sorted on every emission while the other resource
 * fields are kept.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Alarm
import app.repository2.AlarmRepository
import core.result.Resource

class AlarmListViewModel(
    private val alarmRepository: AlarmRepository
) {

    private fun sortAlarms(resource: Resource<List<Alarm>>): Resource<List<Alarm>> {
        // The second sort is stable, so alarms order by priorityLevel descending and ties keep id
        // descending; e.g. ids 3 and 7 at level 2 and id 9 at level 1 give 7, 3, 9.
        val sortedAlarms =
                resource.data?.sortedByDescending { it.id }?.sortedByDescending { it.priorityLevel }
        return resource.copy(data = sortedAlarms)
    }

    /**
     * Each read builds a new mapped LiveData over a fresh getAlarmListLive call.
     */
    val sortedAlarms: LiveData<Resource<List<Alarm>>>
        get() = Transformations.map(alarmRepository.getAlarmListLive()) { sortAlarms(it) }

}
