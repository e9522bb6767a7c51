/*
 * Filters the repository's live staff logins on each emission by Owner role and a search string.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.RoleType
import app.model2.StaffLogin
import app.repository2.LoginRepository
import core.result.Resource

class LoginSearchViewModel(
    private val loginRepository: LoginRepository
) {

    private fun filterLogins(
        input: String?,
        resource: Resource<List<StaffLogin>>
    ): Resource<List<StaffLogin>> {
        // Null data returns the resource itself, unchanged.
        val data = resource.data ?: return resource
        val filteredLogins = data.filter { login ->
             val hasOwnerRole = login.accounts.any { it.type == RoleType.Owner }
            // Blank input, meaning null, empty or only spaces, keeps each login with at least one
            // Owner account.
            if (input.isNullOrBlank()) {
                // only return with owner roles
                hasOwnerRole
            } else {
                // && binds tighter than ||, so an exact name match passes without an Owner role;
                // e.g. input "ann" keeps an Owner named "Joanna" and a non-owner named "ann".
                hasOwnerRole && login.name.contains(input, ignoreCase = true) || login.name == input
            }
        }
        return resource.copy(data = filteredLogins)
    }

    fun searchLogins(input: String?): LiveData<Resource<List<StaffLogin>>> {
        return Transformations.map(loginRepository.getStaffLogins()) { filterLogins(input, it) }
    }
}
