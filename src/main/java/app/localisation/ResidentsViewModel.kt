/*
 * Exposes the repository's resident LiveData through a getter that calls getResidentTypes on every
 * access. It also decides whether a resident has an address.
 */
package app.localisation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.model2.CustomerDetail
import app.repository2.AdminResidentRepository
import core.result.Resource

class ResidentsViewModel(private val repository: AdminResidentRepository) : ViewModel() {

    val residents: LiveData<Resource<List<CustomerDetail>>>
        get() = repository.getResidentTypes()

    fun hasAddress(locatedResident: CustomerDetail): Boolean {
        // Null and "" both count as no address. Any other string counts as an address, even one
        // made only of spaces.
        return if (locatedResident.address.isNullOrEmpty()) false else true
    }

}
