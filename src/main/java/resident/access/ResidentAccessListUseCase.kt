/*
 * Fetches the alarms for the resident with the given id from the repository, as a Resource list of
 * access rights in LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.repository2.AdminResidentRepository
import core.result.Resource

class ResidentAccessListUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchResidentAccessList(id: Int): LiveData<Resource<List<AccessRight>>> = residentRepository.getResidentAlarms(id)
}
