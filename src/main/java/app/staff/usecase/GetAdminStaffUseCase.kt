/*
 * Passes the staff id straight to the repository's getStaffProfile and returns its LiveData
 * unchanged, with no conversion of the resource.
 */
package app.staff.usecase

import androidx.lifecycle.LiveData
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** The staff member as the administration sees him (GET Smart/Admin/Staff/{id}). */
class GetAdminStaffUseCase(private val repository: AdminStaffRepository) {
    fun execute(staffId: Int): LiveData<Resource<AdminStaff>> = repository.getStaffProfile(staffId)
}
