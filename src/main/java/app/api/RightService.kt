package app.api

import app.model.RightData
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit interface for the rights granted to a role.
 */
interface RightService {

    @GET("Smart/Roles/{id}/Rights")
    suspend fun getUserRights(@Path("id") roleId: Int): List<RightData>
}
