/*
 * Exposes staff search results as one LiveData that lasts across searches. Each searchStaffs call
 * swaps the use case's result source that feeds the mediator.
 */
package ui.staff

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.Staff
import core.result.Resource

class StaffSearchViewModel(private val getAllStaffsUseCase: app.contacts.actions.StaffSearchViewModel) :
    ViewModel() {
    private var currentSource: LiveData<Resource<List<Staff>>> = MutableLiveData()
    private val staffsLiveData = MediatorLiveData<Resource<List<Staff>>>()

    val staffs: LiveData<Resource<List<Staff>>>
        get() = staffsLiveData

    private fun onSourceChanged(it: Resource<List<Staff>>) {

        staffsLiveData.value = it
    }

    fun searchStaffs(query: String?) {
        // Dropping the previous source first stops an older query's results from overwriting a
        // newer one's.
        staffsLiveData.removeSource(currentSource)
        currentSource = getAllStaffsUseCase.searchStaff(query)

        staffsLiveData.addSource(currentSource) { onSourceChanged(it) }
    }
}
