/*
 * Fetches the groups of the resident with the given id from the repository as a Resource list in
 * LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.Group
import app.repository2.AdminResidentRepository
import core.result.Resource

class ResidentUnitsUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchResidentUnits(id: Int): LiveData<Resource<List<Group>>> = residentRepository.getResidentGroups(id)
}
