/*
 * Hands the whole AdminStaff to the repository's archiveStaff and returns that LiveData as it
 * comes, without rewrapping the resource.
 */
package app.staff.usecase

import androidx.lifecycle.LiveData
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves the staff member (PUT Smart/Staffs/{id}). */
class UpdateStaffBaseInfosUseCase(private val repository: AdminStaffRepository) {
    fun execute(adminStaff: AdminStaff): LiveData<Resource<AdminStaff>> = repository.archiveStaff(adminStaff)
}
