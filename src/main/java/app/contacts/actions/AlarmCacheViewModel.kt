/*
 * Passes an alarm id and cache flag straight to the repository's cached lookup and returns its
 * observable resource unchanged.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Alarm
import app.repository2.AlarmRepository
import core.result.Resource

class AlarmCacheViewModel(
    private val alarmRepository: AlarmRepository
) {

    fun getAlarmWithCache(alarmId: Int, useCache: Boolean): LiveData<Resource<Alarm>> {
        return alarmRepository.getAlarmCached(alarmId, useCache)
    }
}
