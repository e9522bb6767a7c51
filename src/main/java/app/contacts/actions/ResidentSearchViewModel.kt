/*
 * Filters the repository's live resident list by a name prefix. Each emission is sorted by person
 * name. When the input has non-blank text, the list is first narrowed to names starting with it,
 * ignoring case.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Resident
import app.repository2.AdminResidentRepository
import core.result.Resource

class ResidentSearchViewModel(
    private val residentRepository: AdminResidentRepository
) {
    fun searchResidents(input: String?): LiveData<Resource<List<Resident>>> {
        return Transformations.map(residentRepository.getResidentList()) { residentsLiveData ->
            when (input.isNullOrBlank()) {
                true -> return@map residentsLiveData.copy(
                    data = residentsLiveData.data?.sortedBy { resident -> resident.personName }
                )

                else -> return@map residentsLiveData.copy(
                    data = residentsLiveData.data?.filter { resident -> resident.personName.startsWith(input, true) }
                        ?.sortedBy { resident -> resident.personName }
                )
            }
        }
    }
}
