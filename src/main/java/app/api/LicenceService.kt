/*
 * Three GET checks on licence limits for sessions, partner sessions and users, each answered by a
 * Boolean wrapped in LiveData of ApiResponse.
 */
package app.api

import androidx.lifecycle.LiveData
import app.network.ApiResponse
import retrofit2.http.GET

interface LicenceService {

    @GET("Smart/Licence/MaxSessions")
    fun getMaxSessionsLicence(): LiveData<ApiResponse<Boolean>>

    @GET("Smart/Licence/MaxSessionsPartner")
    fun getMaxSessionsPartnerLicence(): LiveData<ApiResponse<Boolean>>

    @GET("Smart/Licence/MaxUsers")
    fun getMaxUsersLicence(): LiveData<ApiResponse<Boolean>>

}
