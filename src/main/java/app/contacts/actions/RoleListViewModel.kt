/*
 * Provides the role repository's live list of roles to callers as is, with no sorting or
 * filtering.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Role
import app.repository2.RoleRepository
import core.result.Resource

class RoleListViewModel(
    private val roleRepository: RoleRepository
) {

    fun getRoles(): LiveData<Resource<List<Role>>> {
        return roleRepository.getRolesLive()
    }
}
