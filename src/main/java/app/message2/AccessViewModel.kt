/*
 * View model that gives the UI two LiveData streams of Resource, one for login groups and one for
 * used roles, by delegating to two list view models passed in through the constructor.
 */
package app.message2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.GroupListViewModel
import app.contacts.actions.RoleListViewModel
import app.model2.Group
import app.model2.Role
import app.repository2.LocalStorageRepository
import core.result.Resource

class AccessViewModel_old(private val getLoginGroupsUseCase: GroupListViewModel,
                          private val getUsedRolesUseCase: RoleListViewModel,
                          private val enumRepository: LocalStorageRepository) : ViewModel() {

    /**
     * Returns the LiveData from GroupListViewModel.getGroups unchanged, so observers see whatever
     * Resource states that object emits.
     */
    fun getLoginGroups(): LiveData<Resource<List<Group>>> {
        return getLoginGroupsUseCase.getGroups()
    }

    /**
     * Returns the LiveData from RoleListViewModel.getRoles unchanged, in the same way as
     * getLoginGroups.
     */
    fun getUsedRoles(): LiveData<Resource<List<Role>>> {
        return getUsedRolesUseCase.getRoles()
    }
}
