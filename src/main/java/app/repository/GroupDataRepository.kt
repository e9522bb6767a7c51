/*
 * Provides alarm sites from the login-group endpoint as a name-sorted LiveData list, and refreshes
 * a local group store from the network. getAlarmSites maps each network group to the app model
 * before sorting, while refreshAlarmSites is a suspend call that fetches groups and hands them to
 * the DAO's replaceAll.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.LoginGroupService
import app.contact.db.GroupRepository
import app.logging.NetworkBoundLiveData
import app.mapper.GroupMapper
import app.model.Group
import app.model2.Group as Group2
import app.network.ApiClient
import app.repository2.AlarmSiteRepository
import app.repository2.PreferenceStore
import core.result.Resource

class GroupDataRepository(
    networkInstance: ApiClient,
    private val preferencesRepository: PreferenceStore,
    private val groupMapper: GroupMapper,
    private val groupDao: GroupRepository

): AlarmSiteRepository {

    // Network interface for receiving alarm site information.
    private val groupApi: LoginGroupService = networkInstance.retrofit
        .create(LoginGroupService::class.java)

    override fun getAlarmSites(): LiveData<Resource<List<Group2>>> {
        return object : NetworkBoundLiveData<List<Group2>, List<Group>>() {

            override fun createCall() = groupApi.getLoginGroups()

            /**
             * A null reply stays null; otherwise groups are mapped and then sorted ascending by
             * name.
             */
            override fun transform(item: List<app.model.Group>?) = item?.map {
                groupMapper.toGroup(it)
            }?.sortedWith(GroupNameComparator())

        }.asLiveData()
    }

    /**
     * If fetchGroups throws, the exception reaches the caller and replaceAll is never called.
     */
    override suspend fun refreshAlarmSites() {
        val groups = groupApi.fetchGroups()
        groupDao.replaceAll(groups)
    }
}
