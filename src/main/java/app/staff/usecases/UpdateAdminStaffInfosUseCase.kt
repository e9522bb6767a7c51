/*
 * Passes the id and the AdminStaff to updateStaffProfile. Each Void-typed result is rewrapped into
 * a new Resource with the same status, data, code and message.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves a staff member's base information (PUT Smart/Admin/Staff/{id}/BaseInfos). */
class UpdateAdminStaffInfosUseCase(private val repository: AdminStaffRepository) {
    fun updateAdminStaffInfos(staffId: Int, adminStaff: AdminStaff): LiveData<Resource<Void?>?> =
        repository.updateStaffProfile(staffId, adminStaff).map { Resource(it.status, it.data, it.code, it.message) }
}
