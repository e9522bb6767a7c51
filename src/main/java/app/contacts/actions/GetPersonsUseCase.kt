/*
 * Passes the staff repository's resource-wrapped person list straight to the caller, with no
 * filtering or mapping.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Person
import app.repository2.StaffListRepository
import core.result.Resource

class GetPersonsUseCase(private val personRepository: StaffListRepository) {

    fun getPersons(): LiveData<Resource<List<Person>>> {
        // The full staff list as LiveData.
        return personRepository.getStaffListLiveAll()
    }

}
