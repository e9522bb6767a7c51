/*
 * Serves roles from the local role DAO and refreshes it from RoleService. refreshRoles is a
 * one-shot suspend refresh that calls fetchRoles(false). getRolesLive uses NetworkBoundResource:
 * it fetches with getRoles(true), saves the list and reads roles back through the mapper. getRole
 * observes a single role.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations.map
import app.api.RoleService
import app.contact.db.RoleRepository as RoleDao
import app.logging.NetworkBoundResource
import app.mapper.RoleMapper
import app.model.RoleData
import app.model2.Role
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.LocalStorageRepository
import core.result.Resource

class RoleDataRepository(networkInstance: ApiClient,
                         private val enumRepository: LocalStorageRepository,
                         val roleMapper: RoleMapper,
                         val roleDao: RoleDao
) : app.repository2.RoleRepository {
    private val roleService: RoleService =
        networkInstance.retrofit.create(RoleService::class.java)

    override suspend fun refreshRoles() {
        val roles = roleService.fetchRoles(false)

        // If fetchRoles throws, the exception propagates before this line and the stored roles are
        // left unchanged.
        roleDao.replaceAll(roles)
    }

    override fun getRolesLive(): LiveData<Resource<List<Role>>> {
        return object : NetworkBoundResource<List<Role>, List<RoleData>>() {
            override fun saveCallResult(item: List<RoleData>) {
                roleDao.replaceAll(item)
            }

            override fun shouldFetch(data: List<Role>?): Boolean {
                // Always true, so each observation of the resource asks for a network fetch,
                // whatever the DAO holds.
                return true
            }

            override fun createCall(): LiveData<ApiResponse<List<RoleData>>> {
                return roleService.getRoles(true)
            }

            override fun loadFromDb(): LiveData<List<Role>> {
                return map(roleDao.getAllRoles()) {
                    it.map {
                        roleMapper.toRole(it)
                    }
                }
            }
        }.result
    }

    override fun getRole(roleId: Int): LiveData<Role?> {
        // Maps the role again on each DAO emission for this id.
        return map(roleDao.observeRole(roleId)) {
            roleMapper.toRole(it)
        }
    }

}
