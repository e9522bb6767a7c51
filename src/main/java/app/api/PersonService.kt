/*
 * Person endpoints: the person list filtered by an archived flag, person history, picture
 * deletion, and two name-existence checks that differ only in path layout. Each returns LiveData
 * of ApiResponse.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.PersonData
import app.network.ApiResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PersonService {
    /**
     * Sends no id and no body, only the DELETE to this path.
     */
    @DELETE("Smart/Persons/DeletePicture")
    fun deletePicture(): LiveData<ApiResponse<Void>>

    /**
     * Because encoded is false, Retrofit percent-encodes the name, so spaces and reserved
     * characters in a display name stay inside one path segment.
     */
    @GET("Smart/Persons/exists/{displayname}")
    fun checkPersonNameExists(@Path(value = "displayname", encoded = false) name: String): LiveData<ApiResponse<Boolean>>

    @GET("Smart/Persons")
    fun getPersons(@Query("archived") archived: Boolean): LiveData<ApiResponse<List<PersonData>>>

    @GET("Smart/Persons/History")
    fun getPersonHistory(): LiveData<ApiResponse<List<PersonData>>>

    @GET("Smart/Persons/{displayname}/exists")
    fun checkPersonExists(@Path(value = "displayname", encoded = false) name: String): LiveData<ApiResponse<Boolean>>
}
