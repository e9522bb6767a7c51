/*
 * Holds the person list for the selection screen and hands out report LiveData from the message
 * repository. loadPersons swaps the single source behind the mediator, so observers of persons
 * keep one stable LiveData across reloads.
 */
package app.persons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.PersonListViewModel
import core.result.Resource
import app.model2.Person
import app.model2.Report
import app.repository2.MessageRepository

class PersonViewModel(
    private val getAllPersonsUseCase: PersonListViewModel,
    private val reportRepository: MessageRepository
) : ViewModel() {

    private val _persons = MediatorLiveData<Resource<List<Person>>>()
    val persons: LiveData<Resource<List<Person>>> get() = _persons
    /**
     * Starts as an empty MutableLiveData, so the first removeSource in loadPersons removes
     * nothing.
     */
    private var personsLiveData: LiveData<Resource<List<Person>>> = MutableLiveData()

    /**
     * Passes the person id to getMessagesByAlarm.
     */
    fun getArchivedPersonReport(personId: Int): LiveData<Resource<Report>> {
        return reportRepository.getMessagesByAlarm(personId)
    }

    fun getPersonReport(personId: Int): LiveData<Resource<Report>> {
        return reportRepository.getMessagesByPerson(personId)
    }

    fun loadPersons(isArchivedPerson: Boolean, isCurrentUserIncluded: String?) {
        // Detaching the previous source first stops an older list load from overwriting the newer
        // one.
        _persons.removeSource(personsLiveData)
        personsLiveData = getAllPersonsUseCase.getPersons(isArchivedPerson)
        _persons.addSource(personsLiveData) { result -> onPersonsLoaded(result) }
    }

    private fun onPersonsLoaded(result: Resource<List<Person>>?) {
        _persons.value = result
    }
}
