/*
 * Returns the group repository's shared live list, so every caller observes the same stream.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Group
import app.repository2.GroupRepository
import core.result.Resource

class GroupListViewModel(
    private val groupRepository: GroupRepository
) {

    fun getGroups(): LiveData<Resource<List<Group>>> = groupRepository.groupListLive
}
