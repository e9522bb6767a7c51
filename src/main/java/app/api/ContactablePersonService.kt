/*
 * One suspend GET that returns the contactable-person list and throws on a failed response.
 */
package app.api

import app.model.ContactableData
import retrofit2.http.GET

interface ContactablePersonService {

    @GET("Smart/Persons/Contactable")
    suspend fun getContactablePersons(): List<ContactableData>
}
