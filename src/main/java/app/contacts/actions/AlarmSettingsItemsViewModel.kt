/*
 * Hands callers the repository's live list of alarm settings unchanged, with no filtering, sorting
 * or caching in between.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.AlarmSettings
import app.repository2.ContactRepository
import core.result.Resource

class AlarmSettingsItemsViewModel(
    private val alarmSettingsRepository: ContactRepository
) {

    fun getAlarmSettings(): LiveData<Resource<List<AlarmSettings>>> {
        return alarmSettingsRepository.getContactListLive()
    }
}
