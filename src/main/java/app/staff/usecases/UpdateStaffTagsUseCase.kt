/*
 * Hands the AdminStaff to the repository's createStaff and rebuilds each emitted PersonTag
 * resource from its status, data, code and message.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.model2.PersonTag
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves a staff member's badges (PUT Smart/Staffs/{id}/Tags). */
class UpdateStaffTagsUseCase(private val repository: AdminStaffRepository) {
    fun updateStaffTags(adminStaff: AdminStaff): LiveData<Resource<PersonTag?>?> = repository.createStaff(adminStaff).map { Resource(it.status, it.data, it.code, it.message) }
}
