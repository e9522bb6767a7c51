/*
 * Retrofit interface for visitors: list, read, create, update and archive, plus tags, access
 * rights, base info, visited residents and settings. Every method returns LiveData of ApiResponse,
 * and the Void ones report only success or failure. Access rights use the
 * Smart/Persons/{id}/AccessRights paths shared with StaffService. Admin paths appear with both
 * Visitor and Visitors, so each path string must be kept exactly as declared.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.AdminVisitorData
import app.admin.visitor2.AdminVisitorBaseInfoData
import app.admin.visitor2.AdminVisitorResidentsListData
import app.admin.visitor2.AdminVisitorSettingsData
import app.model.AccessRightData
import app.model.PersonTagData
import app.model.VisitorData
import app.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface VisitorService {

	/**
	 * Uses DELETE on an Archive sub-path and returns the archived visitor in the body.
	 */
	@DELETE("Smart/Visitors/{id}/Archive")
	fun archiveVisitor(@Path("id") visitorId: Int): LiveData<ApiResponse<VisitorData>>

	@GET("Smart/Visitors/{id}/Tags")
	fun getVisitorTags(@Path("id") visitorId: Int): LiveData<ApiResponse<PersonTagData>>

	/**
	 * Same GET path as StaffService.getPersonAccessRights; here a visitor id fills {id}.
	 */
	@GET("Smart/Persons/{id}/AccessRights")
	fun getVisitorAccessRights(@Path("id") visitorId: Int): LiveData<ApiResponse<List<AccessRightData>>>

	@PUT("Smart/Persons/{id}/AccessRights")
	fun updateVisitorAccessRights(@Path("id") visitorId: Int, @Body accessList: List<AccessRightData>): LiveData<ApiResponse<List<AccessRightData>>>

	/**
	 * Smart/Visitors/{id} and Smart/Admin/Visitor/{id} both return AdminVisitorData; updateVisitor
	 * and updateAdminVisitor write back to the matching path.
	 */
	@GET("Smart/Visitors/{id}")
	fun getVisitor(@Path("id") visitorId: Int): LiveData<ApiResponse<AdminVisitorData>>

	@GET("Smart/Admin/Visitor/{id}")
	fun getAdminVisitor(@Path("id") visitorId: Int): LiveData<ApiResponse<AdminVisitorData>>

	@PUT("Smart/Visitors/{id}/Tags")
	fun updateVisitorTags(@Path("id") visitorId: Int, @Body personTagData: PersonTagData): LiveData<ApiResponse<PersonTagData>>

	/**
	 * POST without an id in the path; the server returns the created visitor.
	 */
	@POST("Smart/Admin/Visitor")
	fun createAdminVisitor(@Body adminVisitorData: AdminVisitorData): LiveData<ApiResponse<AdminVisitorData>>

	/**
	 * The patientId argument fills {id}, and the body holds the visitor's base infos.
	 */
	@PUT("Smart/Admin/Visitor/{id}/BaseInfos")
	fun updateAdminVisitorBaseInfo(@Path("id") patientId: Int, @Body adminVisitorBaseInfoData: AdminVisitorBaseInfoData): LiveData<ApiResponse<Void>>

	/**
	 * Sends the visited-residents data for the visitor as one PUT body under the plural Visitors
	 * path.
	 */
	@PUT("Smart/Admin/Visitors/{id}/VisitedResidents")
	fun updateAdminVisitorResidents(@Path("id") patientId: Int, @Body adminVisitorsResidentsListData: AdminVisitorResidentsListData): LiveData<ApiResponse<Void>>

	@GET("Smart/Visitors")
	fun getVisitors(): LiveData<ApiResponse<List<VisitorData>>>

	/**
	 * Settings also use the plural Visitors path, with patientId filling {id}.
	 */
	@PUT("Smart/Admin/Visitors/{id}/Settings")
	fun updateAdminVisitorSettings(@Path("id") patientId: Int, @Body adminVisitorSettingsData: AdminVisitorSettingsData): LiveData<ApiResponse<Void>>

	@PUT("Smart/Visitors/{id}")
	fun updateVisitor(@Path("id") visitorId: Int, @Body adminVisitor: AdminVisitorData): LiveData<ApiResponse<AdminVisitorData>>

	@PUT("Smart/Admin/Visitor/{id}")
	fun updateAdminVisitor(@Path("id") visitorId: Int, @Body adminVisitor: AdminVisitorData): LiveData<ApiResponse<AdminVisitorData>>
}
