package app.contacts2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contacts.ContactSearch
import app.model2.AdminContact
import core.result.Resource

/**
 * The view model for feature `contact`
 *
 * @see UserSelectionFragment
 *
 * @param getAllContactsUseCase Loads contacts
 */
class ContactsViewModel(
        private val getAllContactsUseCase: ContactSearch
) : ViewModel() {

    /**
     * An union of contacts from [getContacts]
     */
    private val contactsLiveData =
            MediatorLiveData<Resource<List<AdminContact>>>()

    /**
     * Current observed source from [getContacts]
     */
    private var currentSource: LiveData<Resource<List<AdminContact>>> = MutableLiveData()

    /**
     * Observes nullable contact list from source
     *
     * @return contact list
     */
    fun getContacts(): LiveData<Resource<List<AdminContact>>> {
        // The same mediator is returned on every call, so observers survive later searches.
        return contactsLiveData
    }

    /**
     * Replaces the observed source with the results for [query]
     */
    fun search(query: String?) {
        // Removing the old source first stops late results from an earlier query overwriting newer
        // ones.
        contactsLiveData.removeSource(currentSource)
        currentSource = getAllContactsUseCase.searchContacts(query)
        // Adding a source that is already attached with another observer throws, which the removal
        // above avoids.
        contactsLiveData.addSource(currentSource) {
            onContactsLoaded(it)
        }
    }

    /**
     * Callback for [getContacts]
     *
     * @param contact the nullable contact list
     */
    private fun onContactsLoaded(contact: Resource<List<AdminContact>>) {
        contactsLiveData.value = contact
    }
}
