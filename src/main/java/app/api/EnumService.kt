/*
 * Fetches enum language settings for a phone language, either as LiveData of ApiResponse holding a
 * mutable list, or through a suspend call that returns a read-only list.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.LanguageSettings
import app.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface EnumService {

    @GET("Smart/Enums")
    fun getEnums(@Query("phoneLanguage") phoneLanguage: String): LiveData<ApiResponse<MutableList<LanguageSettings>>>

    @GET("Smart/Enums")
    suspend fun fetchEnums(@Query("phoneLanguage") phoneLanguage: String): List<LanguageSettings>
}
