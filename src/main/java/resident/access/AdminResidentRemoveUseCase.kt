/*
 * Deletes an admin resident through the repository's delete call and returns the bodiless Resource
 * outcome as LiveData for observers.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AdminResident
import app.repository2.AdminResidentRepository
import core.result.Resource

class AdminResidentRemoveUseCase(private val residentRepository: AdminResidentRepository) {
    fun removeAdminResident(adminResident: AdminResident): LiveData<Resource<Void>> = residentRepository.deleteResident(adminResident)
}
