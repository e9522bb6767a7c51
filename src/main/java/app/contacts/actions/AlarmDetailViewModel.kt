/*
 * Hands an alarm id to the alarm repository's info lookup and returns the observable resource it
 * produces, unchanged.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Alarm
import app.repository2.AlarmRepository
import core.result.Resource

class AlarmDetailViewModel(
    private val alarmRepository: AlarmRepository
) {


    fun getAlarm(alarmId: Int): LiveData<Resource<Alarm>> {
        return alarmRepository.getAlarmInfo(alarmId)
    }

}
