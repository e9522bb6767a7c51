/*
 * Exposes one stable LiveData of resident search results. Each query rewires it to a fresh source,
 * so observers never have to resubscribe.
 */
package residents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.ResidentSearchViewModel
import app.model2.Resident
import core.result.Resource

class ResidentListViewModel(private val getAllResidentsUseCase: ResidentSearchViewModel) : ViewModel() {
    private val residentsLiveData = MediatorLiveData<Resource<List<Resident>>>()

    private var currentSource: LiveData<Resource<List<Resident>>> = MutableLiveData()

    fun getResidents(): LiveData<Resource<List<Resident>>> = residentsLiveData

    fun searchResidents(name: String?) {
        // The previous source is detached first, so results from an earlier query can no longer
        // reach observers. On the first call this removes the initial placeholder, which was never
        // added.
        residentsLiveData.removeSource(currentSource)

        val residentsSource = getAllResidentsUseCase.searchResidents(name)
        residentsLiveData.addSource(residentsSource) { resource ->
            residentsLiveData.value = resource
        }

        currentSource = residentsSource
    }
}
