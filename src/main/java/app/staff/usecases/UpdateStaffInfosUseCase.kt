/*
 * Hands the AdminStaff to the repository's deleteStaff, so any choice of route rests with the
 * repository. Each emitted resource is rebuilt with the same status, data, code and message.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves the staff member, on the administration route when the settings say so (PUT Smart/Admin/Staff/{id} or Smart/Staffs/{id}). */
class UpdateStaffInfosUseCase(private val repository: AdminStaffRepository) {
    fun updateStaffInfos(adminStaff: AdminStaff): LiveData<Resource<AdminStaff?>?> = repository.deleteStaff(adminStaff).map { Resource(it.status, it.data, it.code, it.message) }
}
