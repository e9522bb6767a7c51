package app.api

import androidx.lifecycle.LiveData
import app.model.RoleData
import app.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit interface for roles; the flag asks for the used roles only.
 */
interface RoleService {

    @GET("Smart/Roles")
    suspend fun fetchRoles(@Query("used") used: Boolean): List<RoleData>

    @GET("Smart/Roles")
    fun getRoles(@Query("used") used: Boolean): LiveData<ApiResponse<List<RoleData>>>
}
