/*
 * Sends an admin resident to the repository's create call and returns the resulting resident tags,
 * wrapped in Resource, as LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AdminResident
import app.model2.ResidentTags
import app.repository2.AdminResidentRepository
import core.result.Resource

class AdminResidentStatusUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchAdminResidentStatus(adminResident: AdminResident): LiveData<Resource<ResidentTags>> = residentRepository.createResident(adminResident)
}
