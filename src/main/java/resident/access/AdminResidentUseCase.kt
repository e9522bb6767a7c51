/*
 * Saves the given admin resident through the repository and returns the saved resident as a
 * Resource inside LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AdminResident
import app.repository2.AdminResidentRepository
import core.result.Resource

class AdminResidentUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchAdminResident(adminResident: AdminResident): LiveData<Resource<AdminResident>> = residentRepository.saveResident(adminResident)
}
