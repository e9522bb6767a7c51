/*
 * Delegates to getStaffPermissions for the id and re-emits each resource, field by field, as a new
 * Resource with nullable types.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.PersonTag
import app.repository2.AdminStaffRepository
import core.result.Resource

/** A staff member's badges (GET Smart/Staffs/{id}/Tags). */
class GetStaffTagsUseCase(private val repository: AdminStaffRepository) {
    fun getStaffTags(staffId: Int): LiveData<Resource<PersonTag?>?> = repository.getStaffPermissions(staffId).map { Resource(it.status, it.data, it.code, it.message) }
}
