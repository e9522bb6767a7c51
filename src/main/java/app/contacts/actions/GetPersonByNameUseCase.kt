package app.contacts.actions

import androidx.lifecycle.LiveData
import app.repository2.StaffListRepository
import core.result.Resource

/** Use Case to check a Person (Staff) by Name */
class GetPersonByNameUseCase(private val personRepository: StaffListRepository) {

    /**
     * Result of the repository's name check.
     */
    fun getPersonByName(name: String): LiveData<Resource<Boolean>> {
        return personRepository.checkStaffName(name)
    }

}
