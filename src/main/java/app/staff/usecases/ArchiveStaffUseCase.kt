/*
 * Asks the repository's getStaffSummary for the id and re-emits every resource as a new Resource
 * with the same status, data, code and message.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.Staff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Archives a staff member (DELETE Smart/Staffs/{id}/Archive). */
class ArchiveStaffUseCase(private val repository: AdminStaffRepository) {
    fun archiveStaff(staffId: Int): LiveData<Resource<Staff?>?> = repository.getStaffSummary(staffId).map { Resource(it.status, it.data, it.code, it.message) }
}
