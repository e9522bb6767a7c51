/*
 * Reads the rights through getStaffAlarms. Each emission becomes a new Resource whose list is
 * copied into a MutableList of nullable items, while a null list stays null.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AccessRight
import app.repository2.AdminStaffRepository
import core.result.Resource

/** A staff member's access rights (GET Smart/Persons/{id}/AccessRights). */
class GetStaffAccessRightsUseCase(private val repository: AdminStaffRepository) {
    fun getStaffAccessRights(staffId: Int): LiveData<Resource<MutableList<AccessRight?>?>?> =
        repository.getStaffAlarms(staffId).map { Resource(it.status, it.data?.toMutableList<AccessRight?>(), it.code, it.message) }
}
