/*
 * One suspend GET returning general settings as a list, throwing on failure.
 */
package app.api

import app.model.GeneralSetting
import retrofit2.http.GET

interface GeneralSettingsService {

    @GET("Smart/Settings/General")
    suspend fun getGeneralSettings(): List<GeneralSetting>
}
