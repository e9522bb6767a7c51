/*
 * Retrofit calls that each return a ReportData: a person's GDPR data, a forget request for a
 * person, and an alarm history report.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.ReportData
import app.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GdprService {

    @GET("Smart/GDPR/{id}/Data")
    fun getGdprData(@Path("id") personId: Int): LiveData<ApiResponse<ReportData>>

    @GET("Smart/GDPR/{id}/Forget")
    fun forgetPerson(@Path("id") personId: Int): LiveData<ApiResponse<ReportData>>

    /**
     * The startTime and endTime arguments are sent as startDate and endDate. Any null filter is
     * dropped from the query.
     */
    @GET("Smart/Reports/AlarmHistory")
    fun getAlarmHistoryReport(
        @Query("maxItems") maxItems: Int,
        @Query("startDate") startTime: String?,
        @Query("endDate") endTime: String?,
        @Query("personId") personId: Int?,
        @Query("alarmType") alarmType: Int?,
        @Query("originalLocationId") originalLocationId: Int?
    ): LiveData<ApiResponse<ReportData>>
}
