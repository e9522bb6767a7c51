/*
 * One paged suspend call that returns call log items for a user id, with page and pageSize sent as
 * query parameters.
 */
package app.api

import app.model.CallLogItemData
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StaffCommunicationService {

    @GET("Smart/Communications/v2/Staff/{id}")
    suspend fun getStaffCommunications(
            @Path("id") userId: Int,
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int): List<CallLogItemData>

}
