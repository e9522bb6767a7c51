/*
 * Fetches a smartwatch by uid through NetworkBoundLiveData and maps the response body to the app
 * model, delivered inside a Resource.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.SmartWatchService
import app.logging.NetworkBoundLiveData
import app.mapper.SmartwatchMapper
import app.model.Smartwatch as SmartwatchData
import app.model2.Smartwatch
import app.network.ApiClient
import app.repository2.UserRepository
import core.result.Resource

class SmartwatchDataRepository(networkInstance: ApiClient,
                               val smartwatchMapper: SmartwatchMapper)
    : UserRepository {

    private val api = networkInstance.retrofit.create(SmartWatchService::class.java)

    override fun getUserByUid(uid: String): LiveData<Resource<Smartwatch>> {
        return object : NetworkBoundLiveData<Smartwatch, SmartwatchData>() {
            override fun createCall() = api.getSmartWatch(uid)
            override fun processResponse(item: SmartwatchData?): Smartwatch? {
                // A missing body gives a null model, and the mapper is not called.
                return if (item == null) null else smartwatchMapper.toSmartwatch(item)
            }
        }.asLiveData()
    }
}
