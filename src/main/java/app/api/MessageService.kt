/*
 * Message endpoints: the message list through a suspend call or as LiveData on one path, archiving
 * by HTTP DELETE, and creation by POST.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.MessageData
import app.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MessageService {

    @GET("Smart/Messages")
    suspend fun fetchMessages(): List<MessageData>

    @GET("Smart/Messages")
    fun getMessages(): LiveData<ApiResponse<List<MessageData>>>

    @DELETE("Smart/Messages/{id}/Archive")
    fun archiveMessage(@Path("id") messageId: Int): LiveData<ApiResponse<MessageData>>

    /**
     * Posts the message as the JSON body and returns the server's MessageData.
     */
    @POST("Smart/Messages")
    fun createMessage(@Body message: MessageData): LiveData<ApiResponse<MessageData>>
}
