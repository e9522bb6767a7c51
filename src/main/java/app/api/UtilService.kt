/*
 * Plain ping that returns a Retrofit Call of String, which runs only when executed or enqueued.
 */
package app.api

import retrofit2.Call
import retrofit2.http.GET

interface UtilService {

    @GET("Smart/Util/Ping")
    fun pingUtil(): Call<String>
}
