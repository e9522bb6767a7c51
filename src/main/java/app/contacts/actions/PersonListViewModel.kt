/*
 * Returns the repository's live list of persons matching the requested archived state, without
 * changes.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Person
import app.repository2.PersonRepository
import core.result.Resource

class PersonListViewModel(
        private val personRepository: PersonRepository
) {

    fun getPersons(archived: Boolean): LiveData<Resource<List<Person>>> {
        return personRepository.getPersonsByArchived(archived)
    }
}
