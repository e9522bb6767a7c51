/*
 * Updates an admin resident through the repository and returns the resident it gets back, wrapped
 * in Resource, as LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AdminResident
import app.repository2.AdminResidentRepository
import core.result.Resource

class AdminResidentUpdateUseCase(private val residentRepository: AdminResidentRepository) {
    fun updateAdminResident(adminResident: AdminResident): LiveData<Resource<AdminResident>> = residentRepository.updateResident(adminResident)
}
