/*
 * Hands the AdminStaff to getStaffAlarmsFor and returns the rights it emits. Each list is copied
 * into a MutableList of nullable items and a null list stays null; status, code and message pass
 * unchanged.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.model2.AccessRight
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Saves a staff member's access rights (PUT Smart/Persons/{id}/AccessRights). */
class UpdateStaffAccessRightsUseCase(private val repository: AdminStaffRepository) {
    fun updateStaffAccessRights(adminStaff: AdminStaff): LiveData<Resource<MutableList<AccessRight?>?>?> =
        repository.getStaffAlarmsFor(adminStaff).map { Resource(it.status, it.data?.toMutableList<AccessRight?>(), it.code, it.message) }
}
