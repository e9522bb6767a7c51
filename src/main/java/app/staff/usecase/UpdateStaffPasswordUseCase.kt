/*
 * Forwards to the repository's changeStaffPassword. execute takes the current password first, so
 * the two passwords change places, and the session id passes through unchanged.
 */
package app.staff.usecase

import androidx.lifecycle.LiveData
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Changes a staff member's password (PUT Smart/Admin/Staff/{id}/Password); the repository takes the new password first. */
class UpdateStaffPasswordUseCase(private val repository: AdminStaffRepository) {
    fun execute(userSessionId: Int, currentPassword: String, newPassword: String): LiveData<Resource<Void>> =
        repository.changeStaffPassword(userSessionId, newPassword, currentPassword)
}
