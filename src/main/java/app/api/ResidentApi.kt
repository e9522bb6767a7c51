package app.api

import androidx.lifecycle.LiveData
import app.model.AccessRightData
import app.model.AdminResidentData
import app.model.Group
import app.model.LocatedResidentData
import app.model.ResidentData
import app.model.ResidentTagsData
import app.model4.ResidentBaseInfo
import app.model4.ResidentSettings
import app.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit interface for residents, their tags, groups, access rights and located residents.
 */
interface ResidentApi {
    /**
     * Archiving uses DELETE and returns the archived ResidentData.
     */
    @DELETE("Smart/Residents/{id}/Archive")
    fun getResident(@Path("id") residentId: Int): LiveData<ApiResponse<ResidentData>>

    @GET("Smart/Persons/{id}/AccessRights")
    fun getAccessRights(@Path("id") residentId: Int): LiveData<ApiResponse<List<AccessRightData>>>

    @GET("Smart/Residents/{id}/Tags")
    fun getResidentTags(@Path("id") residentId: Int): LiveData<ApiResponse<ResidentTagsData>>

    @GET("Smart/Residents")
    fun getResidents(): LiveData<ApiResponse<List<ResidentData>>>

    /**
     * The plain Residents route and the Admin route (getResidentProfile) both return
     * AdminResidentData for the same id.
     */
    @GET("Smart/Residents/{id}")
    fun getResidentDetail(@Path("id") residentId: Int): LiveData<ApiResponse<AdminResidentData>>

    @GET("Smart/Persons/{id}/Groups")
    fun getResidentGroups(@Path("id") residentId: Int): LiveData<ApiResponse<List<Group>>>

    @GET("Smart/Admin/Resident/{id}")
    fun getResidentProfile(@Path("id") residentId: Int): LiveData<ApiResponse<AdminResidentData>>

    /**
     * Read as a property; fetchLocatedResidents calls the same endpoint.
     */
    @get:GET("Smart/Residents/Located")
    val locatedResidents: LiveData<ApiResponse<List<LocatedResidentData>>>

    @POST("Smart/Admin/Resident")
    fun saveResident(@Body adminResident: AdminResidentData): LiveData<ApiResponse<AdminResidentData>>

    /**
     * There are two update routes for the same body type: this Admin one and updateResident below.
     */
    @PUT("Smart/Admin/Resident/{id}")
    fun updateResidentLocally(@Path("id") residentId: Int, @Body adminResident: AdminResidentData): LiveData<ApiResponse<AdminResidentData>>

    @PUT("Smart/Residents/{id}")
    fun updateResident(@Path("id") residentId: Int, @Body adminResident: AdminResidentData): LiveData<ApiResponse<AdminResidentData>>

    @PUT("Smart/Residents/{id}/Tags")
    fun updateResidentTags(@Path("id") residentId: Int, @Body residentTagsData: ResidentTagsData): LiveData<ApiResponse<ResidentTagsData>>

    /**
     * The body replaces the person's group list.
     */
    @PUT("Smart/Persons/{id}/Groups")
    fun updateResidentGroups(@Path("id") residentId: Int, @Body groups: List<Group>): LiveData<ApiResponse<List<Group>>>

    @PUT("Smart/Persons/{id}/AccessRights")
    fun updateAccessRights(@Path("id") residentId: Int, @Body accessList: List<AccessRightData>): LiveData<ApiResponse<List<AccessRightData>>>

    /**
     * Sends the base infos; a success returns no body.
     */
    @PUT("Smart/Admin/Resident/{id}/BaseInfos")
    fun archiveResident(@Path("id") residentId: Int, @Body residentBaseInfo: ResidentBaseInfo): LiveData<ApiResponse<Void>>

    /**
     * Sends the settings; a success returns no body.
     */
    @PUT("Smart/Admin/Resident/{id}/Settings")
    fun deleteResident(@Path("id") residentId: Int, @Body residentSettings: ResidentSettings): LiveData<ApiResponse<Void>>

    @GET("Smart/Residents/Located")
    suspend fun fetchLocatedResidents(): List<LocatedResidentData>
}
