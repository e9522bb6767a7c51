/*
 * Retrofit interface for alarm endpoints under Smart/Alarms/V2. It mixes suspend functions, which
 * return decoded bodies directly, with functions that return LiveData of ApiResponse. The
 * active-alarm list is exposed both ways on the same path, so coroutine callers and observers hit
 * one endpoint. Handle, close and unhandle all send an AlarmPerformerData body with PUT and return
 * an AlarmData.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.AlarmData
import app.model.AlarmPerformerData
import app.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AlarmService {
    /**
     * Paged history query. Retrofit leaves any nullable filter passed as null out of the query
     * string, so null means no filter on that field. A non-2xx answer makes this suspend call
     * throw instead of returning a list.
     */
    @GET("Smart/Alarms/V2/history")
    suspend fun getAlarmHistory(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?,
        @Query("personId") personId: Int?,
        @Query("alarmType") alarmType: Int?,
        @Query("originalLocationId") originalLocationId: Int?): List<AlarmData>

    @GET("Smart/Alarms/V2/Active")
    suspend fun fetchActiveAlarms(): List<AlarmData>

    @GET("Smart/Alarms/V2/Active")
    fun getActiveAlarms(): LiveData<ApiResponse<List<AlarmData>>>

    @GET("Smart/Alarms/V2/{id}")
    fun getAlarm(@Path("id") alarmId: Int): LiveData<ApiResponse<AlarmData>>

    @PUT("Smart/Alarms/V2/{id}/Handle")
    fun handleAlarm(@Path("id") id: Int, @Body performer: AlarmPerformerData): LiveData<ApiResponse<AlarmData>>

    @PUT("Smart/Alarms/V2/{id}/Close")
    fun closeAlarm(@Path("id") id: Int, @Body performer: AlarmPerformerData): LiveData<ApiResponse<AlarmData>>

    @GET("Smart/Alarms/V2/{id}/Detail")
    fun getAlarmDetail(@Path("id") alarmId: Int): LiveData<ApiResponse<AlarmData>>

    @PUT("Smart/Alarms/V2/{id}/Unhandle")
    fun unhandleAlarm(@Path("id") id: Int, @Body performer: AlarmPerformerData): LiveData<ApiResponse<AlarmData>>
}
