/*
 * Forwards an alarm id and cache flag to the repository's two-argument getAlarm and returns that
 * observable resource without changes.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Alarm
import app.repository2.AlarmRepository
import core.result.Resource

class AlarmFetchViewModel(
    private val alarmRepository: AlarmRepository

) {

    fun getAlarmOrFetch(alarmId: Int, useCache: Boolean): LiveData<Resource<Alarm>>  {
        return alarmRepository.getAlarm(alarmId, useCache)
    }
}
