package app.api

import app.model.RingData
import retrofit2.http.GET

/**
 * Retrofit interface for the ring list; the ring files themselves are downloaded by name.
 */
interface RingService {

    @GET("Smart/Rings")
    suspend fun getRings(): List<RingData>
}
