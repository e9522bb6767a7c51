/*
 * Reads getStaffProfile for the id and maps each emitted resource to a new Resource with the same
 * four fields, so callers get nullable data and a nullable resource.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** The staff member as the administration sees him (GET Smart/Admin/Staff/{id}). */
class GetAdminStaffUseCase(private val repository: AdminStaffRepository) {
    fun getAdminStaff(staffId: Int): LiveData<Resource<AdminStaff?>?> = repository.getStaffProfile(staffId).map { Resource(it.status, it.data, it.code, it.message) }
}
