/*
 * Fetches the groups that one admin resident belongs to from the repository, returning them as a
 * Resource list inside LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AdminResident
import app.model2.Group
import app.repository2.AdminResidentRepository
import core.result.Resource

class AdminResidentUnitsUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchAdminResidentUnits(adminResident: AdminResident): LiveData<Resource<List<Group>>> = residentRepository.getResidentGroupsFor(adminResident)
}
