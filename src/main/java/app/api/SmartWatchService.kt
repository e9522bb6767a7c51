/*
 * Looks up a smartwatch by its UID string in the path, returning LiveData of ApiResponse.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.Smartwatch
import app.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface SmartWatchService {
    @GET("Smart/SmartWatch/UID/{uid}")
    fun getSmartWatch(@Path("uid") uid: String): LiveData<ApiResponse<Smartwatch>>
}
