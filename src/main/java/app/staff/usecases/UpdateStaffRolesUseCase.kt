/*
 * Hands the AdminStaff to getStaffGroupsFor and copies each emitted list into a MutableList of
 * nullable roles. A null list stays null, and the other fields pass unchanged.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.model2.Role
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves a staff member's roles (PUT Smart/Persons/{id}/Roles). */
class UpdateStaffRolesUseCase(private val repository: AdminStaffRepository) {
    fun updateStaffRoles(adminStaff: AdminStaff): LiveData<Resource<MutableList<Role?>?>?> =
        repository.getStaffGroupsFor(adminStaff).map { Resource(it.status, it.data?.toMutableList<Role?>(), it.code, it.message) }
}
