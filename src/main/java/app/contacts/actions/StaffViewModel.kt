package app.contacts.actions

import androidx.lifecycle.LiveData
import app.repository2.StaffRepository
import core.result.Resource

/**
 * Triggers a staff list refresh; the result carries only status.
 */
class StaffViewModel(
    private val staffRepository: StaffRepository
) {

    fun getStaff(): LiveData<Resource<Void?>> = staffRepository.refreshStaffList()

}
