/*
 * Hands the AdminStaff to the repository's archiveStaff and rebuilds each emitted resource from
 * the same four fields with nullable types.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves the staff member (PUT Smart/Staffs/{id}). */
class UpdateStaffBaseInfosUseCase(private val repository: AdminStaffRepository) {
    fun updateStaffBaseInfos(adminStaff: AdminStaff): LiveData<Resource<AdminStaff?>?> = repository.archiveStaff(adminStaff).map { Resource(it.status, it.data, it.code, it.message) }
}
