package app.api

import androidx.lifecycle.LiveData
import app.model.SiteInfo
import app.network.ApiResponse
import retrofit2.http.GET

/**
 * Retrofit interface for the site information, which carries the licence type and status.
 */
interface SiteConfigApi {

    /**
     * Calls the same endpoint as getSiteStatus, but returns the body directly.
     */
    @GET("Smart/Site/Info")
    suspend fun fetchSiteLicence(): SiteInfo

    /**
     * Read as a property.
     */
    @get:GET("Smart/Site/Info")
    val getSiteStatus: LiveData<ApiResponse<SiteInfo>>
}
