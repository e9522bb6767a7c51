/*
 * Turns the repository's live contact list into a search result, filtering each emission by the
 * given text and sorting it by name. The text is fixed for each searchContacts call, so every new
 * query needs a new LiveData.
 */
package app.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.AdminContact
import app.repository2.AdminContactRepository
import core.result.Resource

/**
 * Creates a function that searches contacts from the repository
 */
class ContactSearch(private val contactRepository: AdminContactRepository) {

    companion object {
        /**
         * Filters the resource by the input and sorts it by name
         *
         * @return filtered and sorted resource
         */
        private fun filterAndSort(input: String?, resource: Resource<List<AdminContact>>) : Resource<List<AdminContact>> {
            // Blank or null input keeps all contacts and only sorts them; null data stays null,
            // and the other resource fields are copied as they are.
            return if (input.isNullOrBlank()) {
                resource.copy(
                    data = resource.data?.sortedWith(Comparator { a, b -> compareValues(a.name, b.name) })
                )
            } else {
                resource.copy(
                    data = resource.data?.filter {
                        // Case-insensitive substring match: "an" keeps Anna and Jordan and drops
                        // Bob.
                        it.name.contains(input, ignoreCase = true)
                    }?.sortedWith(Comparator { a, b -> compareValues(a.name, b.name) })
                )
            }
        }
    }

    /**
     * Searches a list of contacts by string
     *
     * @param input string to filter contacts by
     */
    fun searchContacts(input: String?) : LiveData<Resource<List<AdminContact>>> {
        return Transformations.map(contactRepository.getContactsList()) { filterAndSort(input, it) }
    }

}
