/*
 * Fetches the resident profile for the given id from the repository and returns it as an admin
 * resident in LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AdminResident
import app.repository2.AdminResidentRepository
import core.result.Resource

class ResidentByIdUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchResidentById(id: Int): LiveData<Resource<AdminResident>> = residentRepository.getResidentProfile(id)
}
