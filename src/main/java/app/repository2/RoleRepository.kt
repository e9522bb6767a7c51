package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Role
import core.result.Resource

/**
 * getRole may return null, as well as a LiveData, for a role id.
 */
interface RoleRepository {

        suspend fun refreshRoles()

        fun getRolesLive(): LiveData<Resource<List<Role>>>

        /** Look up a single role by ID. */
        fun getRole(roleId: Int): LiveData<Role?>
    }
