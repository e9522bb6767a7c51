/*
 * Exposes three Boolean values read from LicenceService, each wrapped in a new
 * NetworkBoundLiveData. Nothing is cached or stored: every call starts a new request, and
 * processResponse returns the response body unchanged, null included.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.LicenceService
import app.logging.NetworkBoundLiveData
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.CommunicationStatusRepository
import core.result.Resource

class PresenceDataRepository(networkInstance: ApiClient
) : CommunicationStatusRepository {
    /**
     * Public, unlike the services in the other repositories here, so callers can reach it
     * directly.
     */
    val presenceService: LicenceService =
        networkInstance.retrofit.create(LicenceService::class.java)

    override fun getUnreadCount(): LiveData<Resource<Boolean>> {
        return object : NetworkBoundLiveData<Boolean, Boolean>() {
            override fun createCall(): LiveData<ApiResponse<Boolean>> {
                // The unread-count method reports the value from getMaxSessionsLicence.
                return presenceService.getMaxSessionsLicence()
            }

            override fun processResponse(item: Boolean?): Boolean? {
                return item
            }
        }.asLiveData()
    }

    override fun getPendingCount(): LiveData<Resource<Boolean>> {
        return object : NetworkBoundLiveData<Boolean, Boolean>() {
            override fun createCall(): LiveData<ApiResponse<Boolean>> {
                // Same pattern, using getMaxSessionsPartnerLicence.
                return presenceService.getMaxSessionsPartnerLicence()
            }

            override fun processResponse(item: Boolean?): Boolean? {
                return item
            }
        }.asLiveData()
    }

    override fun getSentCount(): LiveData<Resource<Boolean>> {
        return object : NetworkBoundLiveData<Boolean, Boolean>() {
            override fun createCall(): LiveData<ApiResponse<Boolean>> {
                // Same pattern, using getMaxUsersLicence; the three methods differ only in this
                // endpoint.
                return presenceService.getMaxUsersLicence()
            }

            override fun processResponse(item: Boolean?): Boolean? {
                return item
            }
        }.asLiveData()
    }
}
