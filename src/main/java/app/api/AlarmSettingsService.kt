/*
 * Reads alarm settings either as a suspend list or as LiveData of ApiResponse on the same path,
 * and also reads a separate Visible sub-path.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.AlarmSettingsData
import app.network.ApiResponse
import retrofit2.http.GET

interface AlarmSettingsService {

    @GET("Smart/Settings/Alarms")
    suspend fun fetchAlarmSettings(): List<AlarmSettingsData>

    @GET("Smart/Settings/Alarms")
    fun getAlarmSettings(): LiveData<ApiResponse<List<AlarmSettingsData>>>

    @GET("Smart/Settings/Alarms/Visible")
    fun getVisibleAlarmSettings(): LiveData<ApiResponse<List<AlarmSettingsData>>>
}
