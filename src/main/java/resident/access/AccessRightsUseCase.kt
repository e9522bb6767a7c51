/*
 * Exposes the alarm list from the given repository as a list of access rights, wrapped in Resource
 * and delivered through LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.repository2.AlarmListRepository
import core.result.Resource

class AccessRightsUseCase(private val accessRightsRepository: AlarmListRepository) {
    fun fetchAccessRights(): LiveData<Resource<List<AccessRight>>> = accessRightsRepository.getAlarmList()
}
