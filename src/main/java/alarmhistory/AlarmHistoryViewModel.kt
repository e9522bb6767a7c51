/*
 * Supplies the alarm history filter screen with people grouped by type, plus locations and visible
 * alarm settings taken straight from their sources. getGroupedPersons watches the persons source.
 * On each emission it groups the list under a label looked up for each person's type, sorts each
 * group by display name, and emits the result as a new map. Each call returns a new chain bound to
 * the given listener.
 */
package alarmhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import core.result.Resource

import app.contacts.actions.GetPersonsUseCase
import app.contacts.actions.LocationListViewModel
import app.contacts.actions.AlarmSettingsItemsViewModel
import app.repository2.LocalStorageRepository
import app.model2.AlarmSettings
import app.model2.Location
import app.model2.Person
import app.contactlist.GroupedPersonMap
import app.contactlist.PersonFilterItem
import alarm.filter3.PersonFilterListener

class AlarmHistoryViewModel(
    private val getHistoryPersonsUseCase: GetPersonsUseCase,
    private val enumRepository: LocalStorageRepository,
    private val getVisibleAlarmSettingsUseCase: AlarmSettingsItemsViewModel,
    private val getAlarmLocationsUseCase: LocationListViewModel,
) : ViewModel() {

    /**
     * Example: Zoe and Al of one type and Bo of another give {label1: [Al, Zoe], label2: [Bo]}.
     * The returned LiveData already holds the map when it is returned.
     */
    private fun groupPersons(
        persons: List<Person>,
        listener: PersonFilterListener
    ): LiveData<GroupedPersonMap> {
        val map = GroupedPersonMap()
        for (person in persons) {
            // People whose types map to the same label share one group.
            val srvPersonLabel = enumRepository.getLocalValue(person.type)
            val keyFound = map.keys.find { it == srvPersonLabel }
            if (keyFound == null) {
                map[srvPersonLabel] = ArrayList()
            }
            map[srvPersonLabel]?.add(PersonFilterItem(person, listener))
        }
        for (entry in map) { //Only sort each persons group if it contains more than 1 person
            if (entry.value.size > 1) {
                entry.value.sortWith(PersonComparator())
            }
        }
        val data = MutableLiveData<GroupedPersonMap>()
        data.value = map
        return data
    }

    private fun groupPersonsOnResult(
        listener: PersonFilterListener,
        result: Resource<List<Person>>?
    ): LiveData<GroupedPersonMap> {
        // A null result or missing data gives an empty map rather than an error.
        return groupPersons(result?.data ?: emptyList(), listener)
    }

    fun getAlarmLocations(): LiveData<Resource<List<Location>>> {
        return getAlarmLocationsUseCase.locations
    }

    fun getGroupedPersons(listener: PersonFilterListener): LiveData<GroupedPersonMap> {
        // switchMap regroups on every new persons emission and drops the previous grouped
        // LiveData.
        return Transformations.switchMap(getHistoryPersonsUseCase.getPersons()) {
            groupPersonsOnResult(listener, it)
        }
    }

    fun getVisibleAlarmSettings(): LiveData<Resource<List<AlarmSettings>>> {
        return getVisibleAlarmSettingsUseCase.getAlarmSettings()
    }

    class PersonComparator : Comparator<PersonFilterItem> {
        /**
         * Orders by the natural order of displayName via compareValues.
         */
        override fun compare(obj: PersonFilterItem, other: PersonFilterItem): Int {
            return compareValues(obj.person.displayName, other.person.displayName)
        }
    }
}
