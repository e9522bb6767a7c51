/*
 * Archives an admin resident by passing it to the repository's archive call, and returns the
 * bodiless Resource outcome as LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AdminResident
import app.repository2.AdminResidentRepository
import core.result.Resource

class AdminResidentDeleteUseCase(private val residentRepository: AdminResidentRepository) {
    fun deleteAdminResident(adminResident: AdminResident): LiveData<Resource<Void>> = residentRepository.archiveResident(adminResident)
}
