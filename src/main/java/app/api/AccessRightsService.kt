/*
 * Declares a Retrofit GET endpoint that returns the access-right list as LiveData wrapping an
 * ApiResponse.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.AccessRightData
import app.network.ApiResponse
import retrofit2.http.GET

interface AccessRightsService {

    @GET("Smart/AccessRights")
    fun getAccessRights(): LiveData<ApiResponse<List<AccessRightData>>>
}
