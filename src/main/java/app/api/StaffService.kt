/*
 * Retrofit interface for staff administration: list, read, create, update and archive staff, plus
 * their tags, roles, access rights, settings, password, picture and base info, and the site
 * contacts. Every method returns LiveData of ApiResponse. Several reads and writes share one path,
 * with GET to load and PUT to send back. The Void-returning admin updates report only success or
 * failure.
 */
package app.api

import androidx.lifecycle.LiveData
import app.admin.staff.AdminStaffBaseInfoData
import app.admin.staff.AdminStaffSettingsData
import app.model.AccessRightData
import app.model.AdminStaffData
import app.model.PersonTagData
import app.model.RoleData
import app.model.SiteReferent
import app.model.LanguageSettings
import app.model.Staff
import app.network.ApiResponse
import admin.data.AdminStaffPasswordData
import admin.data.AdminStaffPictureData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface StaffService {
    @DELETE("Smart/Staffs/{id}/Archive")
    fun archiveStaff(@Path("id") staffId: Int): LiveData<ApiResponse<Staff>>

    @GET("Smart/Staffs/{id}/Tags")
    fun getStaffTags(@Path("id") staffId: Int): LiveData<ApiResponse<PersonTagData>>

    /**
     * Access rights and roles live under Smart/Persons, not Smart/Staffs, and the staff id fills
     * that {id} slot. VisitorService reaches the same access-right paths with a visitor id.
     */
    @GET("Smart/Persons/{id}/AccessRights")
    fun getPersonAccessRights(@Path("id") staffId: Int): LiveData<ApiResponse<List<AccessRightData>>>

    /**
     * The PUT sends the full access-right list, and the response body is the list the server
     * returns.
     */
    @PUT("Smart/Persons/{id}/AccessRights")
    fun updatePersonAccessRights(@Path("id") staffId: Int, @Body accessList: List<AccessRightData>): LiveData<ApiResponse<List<AccessRightData>>>

    @GET("Smart/Site/Contacts/Missing")
    fun getMissingContacts(): LiveData<ApiResponse<List<LanguageSettings>>>

    @PUT("Smart/Site/Contacts")
    fun updateSiteContacts(@Body referents: List<SiteReferent>): LiveData<ApiResponse<List<SiteReferent>>>

    @PUT("Smart/Staffs/{id}/Tags")
    fun updateStaffTags(@Path("id") staffId: Int, @Body personTagData: PersonTagData): LiveData<ApiResponse<PersonTagData>>

    @GET("Smart/Staffs/{id}")
    fun getStaff(@Path("id") staffId: Int): LiveData<ApiResponse<AdminStaffData>>

    /**
     * Both Smart/Staffs/{id} and Smart/Admin/Staff/{id} return AdminStaffData; updateStaff and
     * updateAdminStaff write back to the matching path.
     */
    @GET("Smart/Admin/Staff/{id}")
    fun getAdminStaff(@Path("id") staffId: Int): LiveData<ApiResponse<AdminStaffData>>

    @GET("Smart/Site/Contacts")
    fun getSiteContacts(): LiveData<ApiResponse<List<SiteReferent>>>

    @PUT("Smart/Admin/Staff/{staffId}/Settings")
    fun updateAdminStaffSettings(@Path("staffId") staffId: Int, @Body adminStaffSettingsData: AdminStaffSettingsData): LiveData<ApiResponse<Void>>

    @GET("Smart/Persons/{id}/Roles")
    fun getPersonRoles(@Path("id") staffId: Int): LiveData<ApiResponse<List<RoleData>>>

    @PUT("Smart/Persons/{id}/Roles")
    fun updatePersonRoles(@Path("id") staffId: Int, @Body roles: List<RoleData>): LiveData<ApiResponse<List<RoleData>>>

    /**
     * Returns Void, so only the call's success tells the caller the picture was accepted.
     */
    @PUT("Smart/Admin/Staff/{staffId}/Picture")
    fun updateAdminStaffPicture(@Path("staffId") staffId: Int, @Body adminStaffPictureData: AdminStaffPictureData): LiveData<ApiResponse<Void>>

    /**
     * POST with no id in the path; the created staff comes back in the body.
     */
    @POST("Smart/Admin/Staff")
    fun createAdminStaff(@Body adminStaff: AdminStaffData): LiveData<ApiResponse<AdminStaffData>>

    @PUT("Smart/Staffs/{id}")
    fun updateStaff(@Path("id") staffId: Int, @Body adminStaff: AdminStaffData): LiveData<ApiResponse<AdminStaffData>>

    /**
     * The password data travels in the JSON body of a PUT, not in the URL.
     */
    @PUT("Smart/Admin/Staff/{staffId}/Password")
    fun updateAdminStaffPassword(@Path("staffId") staffId: Int, @Body adminStaffPasswordData: AdminStaffPasswordData): LiveData<ApiResponse<Void>>

    @PUT("Smart/Admin/Staff/{staffId}/BaseInfos")
    fun updateAdminStaffBaseInfo(@Path("staffId") staffId: Int, @Body adminStaffBaseInfoData: AdminStaffBaseInfoData): LiveData<ApiResponse<Void>>

    /**
     * Returns the staff list as Staff items, a different type from the AdminStaffData returned for
     * a single staff member.
     */
    @GET("Smart/Staffs")
    fun getStaffs(): LiveData<ApiResponse<List<Staff>>>

    @PUT("Smart/Admin/Staff/{id}")
    fun updateAdminStaff(@Path("id") staffId: Int, @Body adminStaff: AdminStaffData): LiveData<ApiResponse<AdminStaffData>>
}
