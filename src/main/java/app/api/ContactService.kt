/*
 * Retrofit interface for contacts and labels: list, read, create, update and archive. Admin reads
 * and updates use separate Smart/Admin/Contact paths. Labels can be fetched with a suspend call or
 * as LiveData of ApiResponse from the same Smart/Labels path.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.AdminContactData
import app.model.LabelData
import app.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ContactService {
    /**
     * Archiving is an HTTP DELETE, and the server still returns the archived contact in the body.
     */
    @DELETE("Smart/Contacts/{id}/Archive")
    fun archiveContact(@Path("id") contactId: Int): LiveData<ApiResponse<AdminContactData>>

    @GET("Smart/Labels")
    suspend fun fetchLabels(): List<LabelData>

    @DELETE("Smart/Labels/{id}/Archive")
    fun archiveLabel(@Path("id") labelId: Int): LiveData<ApiResponse<LabelData>>

    @GET("Smart/Contacts/{id}")
    fun getContact(@Path("id") contactId: Int): LiveData<ApiResponse<AdminContactData>>

    @GET("Smart/Admin/Contact/{id}")
    fun getAdminContact(@Path("id") contactId: Int): LiveData<ApiResponse<AdminContactData>>

    /**
     * Creates the contact with POST; no id is sent, and the server's contact comes back in the
     * body.
     */
    @POST("Smart/Contacts")
    fun createContact(@Body adminContactData: AdminContactData): LiveData<ApiResponse<AdminContactData>>

    @PUT("Smart/Labels/Update")
    fun updateLabel(@Body label: LabelData): LiveData<ApiResponse<LabelData>>

    @GET("Smart/Labels")
    fun getLabels(): LiveData<ApiResponse<List<LabelData>>>

    @GET("Smart/Contacts")
    fun getContacts(): LiveData<ApiResponse<List<AdminContactData>>>

    @POST("Smart/Labels")
    fun createLabel(@Body label: LabelData): LiveData<ApiResponse<LabelData>>

    /**
     * The contact id goes in the path after Update, while the body carries the edited contact.
     */
    @PUT("Smart/Contacts/Update/{id}")
    fun updateContact(@Path("id") contactId: Int, @Body adminContact: AdminContactData): LiveData<ApiResponse<AdminContactData>>

    /**
     * The residentId argument fills the {id} slot of the admin contact path.
     */
    @PUT("Smart/Admin/Contact/{id}")
    fun updateAdminContact(@Path("id") residentId: Int, @Body adminContact: AdminContactData): LiveData<ApiResponse<AdminContactData>>
}
