/*
 * Suspend Retrofit calls that open, close and transfer communications, and that close all
 * communications for one staff id. Each returns the decoded body and throws on an unsuccessful
 * response.
 */
package app.api

import app.model.CommunicationData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface CommunicationService {

    /**
     * Closing all uses GET with the staff id in the path and returns only a Boolean.
     */
    @GET("Smart/Communications/CloseAll/{id}")
    suspend fun closeAllCommunications(@Path("id") staffId: Int): Boolean

    @PUT("Smart/Communications/Transfer")
    suspend fun transferCommunications(@Body transferComms: List<CommunicationData>): CommunicationData

    @PUT("Smart/Communications/Close")
    suspend fun closeCommunication(@Body communication: CommunicationData): CommunicationData

    @POST("Smart/Communications/Open")
    suspend fun openCommunication(@Body communication: CommunicationData): CommunicationData
}
