/*
 * Fetches the access rights each time getAlarmList is called. Every call builds a new
 * NetworkBoundLiveData: createCall runs the Retrofit service, and processResponse maps the
 * received items to the app's AccessRight model. The caller observes the Resource that results.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.AccessRightsService
import app.logging.NetworkBoundLiveData
import app.mapper.AccessRightMapper
import app.model.AccessRightData
import app.model2.AccessRight
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.AlarmListRepository
import core.result.Resource

/**
 * Loads the full list of access rights from the server; nothing is cached.
 */
class AccessRightsRepository(networkInstance: ApiClient, private val accessRightMapper: AccessRightMapper) : AlarmListRepository {

    private val accessRightsApi: AccessRightsService = networkInstance.retrofit.create(AccessRightsService::class.java)

    override fun getAlarmList(): LiveData<Resource<List<AccessRight>>> {
        return object : NetworkBoundLiveData<List<AccessRight>, List<AccessRightData>>() {
            override fun createCall(): LiveData<ApiResponse<List<AccessRightData>>> = accessRightsApi.getAccessRights()

            /**
             * A null body stays null; otherwise each item goes through the mapper in order, so
             * three items give three rights.
             */
            override fun processResponse(item: List<AccessRightData>?): List<AccessRight>? =
                item?.map { accessRightMapper.toAccessRight(it) }
        }.asLiveData()
    }
}
