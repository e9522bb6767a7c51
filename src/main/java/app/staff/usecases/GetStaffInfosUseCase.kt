/*
 * Delegates to getStaffDetail and rebuilds each resource from its status, data, code and message,
 * widening the types to nullable.
 */
package app.staff.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.model2.AdminStaff
import app.repository2.AdminStaffRepository
import core.result.Resource

/** A staff member's information (GET Smart/Staffs/{id}). */
class GetStaffInfosUseCase(private val repository: AdminStaffRepository) {
    fun getStaffInfos(staffId: Int): LiveData<Resource<AdminStaff?>?> = repository.getStaffDetail(staffId).map { Resource(it.status, it.data, it.code, it.message) }
}
