/*
 * Reads login groups as LiveData from Smart/LoginGroups, and all groups through a suspend call on
 * a different path, Smart/Groups.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.Group
import app.network.ApiResponse
import retrofit2.http.GET

interface LoginGroupService {

    @GET("Smart/LoginGroups")
    fun getLoginGroups(): LiveData<ApiResponse<List<Group>>>

    @GET("Smart/Groups")
    suspend fun fetchGroups(): List<Group>
}
