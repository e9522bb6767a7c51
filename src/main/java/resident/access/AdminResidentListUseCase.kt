/*
 * Looks up the alarms tied to one admin resident through the repository and returns them as a
 * Resource list of access rights in LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.model2.AdminResident
import app.repository2.AdminResidentRepository
import core.result.Resource

class AdminResidentListUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchAdminResidentList(adminResident: AdminResident): LiveData<Resource<List<AccessRight>>> = residentRepository.getResidentAlarmsFor(adminResident)
}
