/*
 * Session, login and client registration calls. The ping endpoint is declared three ways: a Call,
 * a suspend function and LiveData. Callers can choose blocking or enqueued use, coroutines or
 * observation, all against the same request.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.ClientData
import app.model.LoginData
import app.model.StaffLoginData
import app.model.StaffStatusData
import app.network.ApiResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface SessionService {

    /**
     * The forceLogout flag is sent in the query string of the PUT.
     */
    @PUT("Smart/Sessions/Logout")
    fun logoutSession(@Query("forceLogout") forceLogout: Boolean): LiveData<ApiResponse<Void>>

    @GET("Smart/Util/ExtendedPing")
    fun getExtendedPing(): LiveData<ApiResponse<String>>

    @GET("Smart/Staffs/Logins")
    fun getStaffLogins(
            @Query("lang") lang: String,
            @Query("type") type: Int
    ): LiveData<ApiResponse<List<StaffLoginData>>>

    @POST("Smart/Sessions/Ping")
    fun pingStatusCall(@Body staffStatus: StaffStatusData): Call<StaffStatusData>

    @POST("Smart/Sessions/Ping")
    suspend fun pingStatus(@Body staffStatus: StaffStatusData): StaffStatusData

    @POST("Smart/Sessions/Ping")
    fun pingStatusLive(@Body staffStatus: StaffStatusData): LiveData<ApiResponse<StaffStatusData>>

    /**
     * Returning Response<Void> keeps a non-2xx status from throwing. The caller must check
     * isSuccessful, and can read the status and headers.
     */
    @POST("Smart/Sessions/Login")
    suspend fun login(@Body login: LoginData): Response<Void>

    @POST("Smart/Clients/Register")
    fun registerClient(@Body login: ClientData): LiveData<ApiResponse<ClientData>>
}
