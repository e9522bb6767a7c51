/*
 * Passes the id and the AdminStaff to updateStaffStatus. Every Void-typed result is rewrapped into
 * a new Resource that keeps its status, data, code and message.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves a staff member's settings (PUT Smart/Admin/Staff/{id}/Settings). */
class UpdateAdminStaffSettingsUseCase(private val repository: AdminStaffRepository) {
    fun updateAdminStaffSettings(staffId: Int, adminStaff: AdminStaff): LiveData<Resource<Void?>?> =
        repository.updateStaffStatus(staffId, adminStaff).map { Resource(it.status, it.data, it.code, it.message) }
}
