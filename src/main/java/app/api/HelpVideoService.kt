/*
 * One GET returning the help video list as LiveData of ApiResponse for observers.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.HelpVideoData
import app.network.ApiResponse
import retrofit2.http.GET

interface HelpVideoService {

    @GET("Smart/HelpVideos")
    fun getHelpVideos(): LiveData<ApiResponse<List<HelpVideoData>>>
}
