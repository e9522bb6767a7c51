/*
 * Turns the live staff list from the repository into a name search. Each emission is sorted by
 * person name, and non-blank input first keeps only names starting with it, ignoring case.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Staff
import app.repository2.AdminStaffRepository
import core.result.Resource

class StaffSearchViewModel(
    private val staffRepository: AdminStaffRepository
) {
    fun searchStaff(input: String?): LiveData<Resource<List<Staff>>> {
        return Transformations.map(staffRepository.getStaffRoles()) { staffLiveData ->
            when (input.isNullOrBlank()) {
                true -> return@map staffLiveData.copy(
                    data = staffLiveData.data?.sortedBy { staff -> staff.personName }
                )

                else -> return@map staffLiveData.copy(
                    data = staffLiveData.data?.filter { staff -> staff.personName.startsWith(input, true) }
                        ?.sortedBy { staff -> staff.personName }
                )
            }
        }
    }
}
