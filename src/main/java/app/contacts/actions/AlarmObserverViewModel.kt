/*
 * Returns the repository's alarm detail stream for the given id as is, so observers see every
 * update it emits.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Alarm
import app.repository2.AlarmRepository
import core.result.Resource

class AlarmObserverViewModel(
    private val alarmRepository: AlarmRepository
) {

    fun observeAlarm(alarmId: Int): LiveData<Resource<Alarm>> {
        return alarmRepository.getAlarmDetail(alarmId)
    }
}
