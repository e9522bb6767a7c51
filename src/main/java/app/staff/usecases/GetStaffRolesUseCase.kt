/*
 * Reads the roles through getStaffGroups and copies each emitted list into a MutableList of
 * nullable roles. A null list stays null, and the other fields pass unchanged.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.Role
import app.repository2.AdminStaffRepository
import core.result.Resource

/** A staff member's roles (GET Smart/Persons/{id}/Roles). */
class GetStaffRolesUseCase(private val repository: AdminStaffRepository) {
    fun getStaffRoles(staffId: Int): LiveData<Resource<MutableList<Role?>?>?> =
        repository.getStaffGroups(staffId).map { Resource(it.status, it.data?.toMutableList<Role?>(), it.code, it.message) }
}
