/*
 * A ViewModel that keeps three injected dependencies and two LiveData holders of Resource-wrapped
 * Location lists. One holder is mutable; the other is declared as read-only LiveData, created as a
 * MediatorLiveData, and can be reassigned.
 */
package app.rooms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.contacts.actions.LocationSearchByIdViewModel
import app.contacts.actions.LocationSearchViewModel2
import app.model2.Location
import app.repository2.PreferenceStore
import core.result.Resource

class RoomsViewModel(
    private val getLocationsUseCase: LocationSearchViewModel2,
    private val getAvailableRooms: LocationSearchByIdViewModel,
    private val preferencesRepository: PreferenceStore
) : ViewModel() {

    private val roomsState = MutableLiveData<Resource<List<Location>>>()
    private var roomsLiveData: LiveData<Resource<List<Location>>> = MediatorLiveData()


}
