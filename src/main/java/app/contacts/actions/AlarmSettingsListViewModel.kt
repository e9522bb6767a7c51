/*
 * Maps each emission of the repository's live alarm-settings list to only the entries that are
 * both in use and sensor alarms, sorted by name.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.AlarmSettings
import app.repository2.ContactRepository
import core.result.Resource

class AlarmSettingsListViewModel(
    private val alarmSettingsRepository: ContactRepository
) {

    /**
     * Each read calls the repository again and builds a new mapped LiveData, so separate reads
     * give separate chains.
     */
    val alarmSettings: LiveData<Resource<List<AlarmSettings>>> get() {
        return Transformations.map(alarmSettingsRepository.getContactsLive()) { alarmSettingsLiveData ->
            activeSortedByName(alarmSettingsLiveData)
        }
    }

    /**
     * Null data stays null. The Resource is copied with only its data replaced. Names sort
     * case-sensitively, so "Zone" comes before "annex".
     */
    private fun activeSortedByName(alarmSettingsLiveData: Resource<List<AlarmSettings>>): Resource<List<AlarmSettings>> {
        return alarmSettingsLiveData.copy(
            data = alarmSettingsLiveData.data?.filter { alarmSettings -> alarmSettings.isUsed && alarmSettings.isSensorAlarm }
                ?.sortedBy { alarmSettings -> alarmSettings.name })
    }
}
