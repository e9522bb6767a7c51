/*
 * Retrofit interface for actuator endpoints: listing, reading, creating and archiving actuators,
 * updating their base info and tags, and one call that replaces a person's groups. Every method
 * returns LiveData of ApiResponse, so observers receive results wrapped in ApiResponse.
 */
package app.api

import androidx.lifecycle.LiveData
import admin.AdminActuatorBaseInfoData
import admin.AdminActuatorData
import admin.AdminActuatorTagsData
import app.model.ActuatorData
import app.model.Group
import app.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ActuatorService {
    /**
     * Archives with HTTP DELETE on an Archive sub-path; the id argument fills the {id}
     * placeholder.
     */
    @DELETE("Smart/Actuators/{id}/Archive")
    fun archiveActuator(@Path("id") id: Int): LiveData<ApiResponse<ActuatorData>>

    @GET("Smart/Actuators/{id}/Tags")
    fun getActuatorTags(@Path("id") id: Int): LiveData<ApiResponse<AdminActuatorTagsData>>

    @GET("Smart/Actuators")
    fun getActuators(): LiveData<ApiResponse<List<ActuatorData>>>

    /**
     * Sends the whole group list in the body with PUT, and the server answers with a group list.
     */
    @PUT("Smart/Persons/{id}/Groups")
    fun updatePersonGroups(
            @Path("id") id: Int,
            @Body groups: List<Group>
    ): LiveData<ApiResponse<List<Group>>>

    /**
     * ApiResponse<Void> carries no decoded body, so callers can only rely on whether the call
     * succeeded.
     */
    @PUT("Smart/Admin/Actuator/{id}/BaseInfos")
    fun updateAdminActuatorBaseInfo(@Path("id") id: Int, @Body adminActuatorBaseInfoData: AdminActuatorBaseInfoData): LiveData<ApiResponse<Void>>

    @POST("Smart/Admin/Actuator")
    fun createAdminActuator(@Body adminActuatorData: AdminActuatorData): LiveData<ApiResponse<AdminActuatorData>>

    /**
     * Reads the admin view of one actuator, a different path from the Smart/Actuators list
     * endpoint.
     */
    @GET("Smart/Admin/Actuator/{id}")
    fun get(@Path("id") id: Int): LiveData<ApiResponse<AdminActuatorData>>

    @PUT("Smart/Actuators/{id}/Tags")
    fun updateActuatorTags(@Path("id") id: Int, @Body adminActuatorTagsData: AdminActuatorTagsData): LiveData<ApiResponse<AdminActuatorTagsData>>
}
