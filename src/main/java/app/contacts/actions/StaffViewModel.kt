package app.contacts.actions

import androidx.lifecycle.LiveData
import app.repository2.AdminStaffRepository
import core.result.Resource

/**
 * Deletes the own picture (the contract names that call refreshStaff); the result carries only
 * status.
 */
class StaffViewModel(
    private val staffRepository: AdminStaffRepository
) {

    fun getStaff(): LiveData<Resource<Void>> = staffRepository.refreshStaff()

}
