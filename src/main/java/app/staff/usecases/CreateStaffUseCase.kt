/*
 * Sends the AdminStaff to the repository's restoreStaff and copies each emitted resource's status,
 * data, code and message into a new Resource with nullable types.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Creates a staff member (POST Smart/Admin/Staff). */
class CreateStaffUseCase(private val repository: AdminStaffRepository) {
    fun createStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff?>?> = repository.restoreStaff(adminStaff).map { Resource(it.status, it.data, it.code, it.message) }
}
