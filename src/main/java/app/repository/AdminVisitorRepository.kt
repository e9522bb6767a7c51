/*
 * Wraps the admin-side visitor endpoints of VisitorService, one method per request. Each method
 * builds a one-off NetworkBoundLiveData and returns its toLiveData() result. In that object,
 * createCall names the Retrofit call to run and processResponse turns the response body into the
 * domain model through one of the injected mappers. Outgoing models go through the same mappers in
 * the other direction before they are sent. Beyond the injected mappers, the only state shared
 * between methods is the Retrofit service and the PreferenceStore flag that updateVisitor reads to
 * choose its endpoint.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.VisitorService
import app.logging.NetworkBoundLiveData
import app.mapper.AccessRightMapper
import app.mapper.AdminVisitorMapper
import app.mapper.StaffDataMapper
import app.mapper.TagMapper
import app.model.AccessRightData
import app.model.AdminVisitorData
import app.model.PersonTagData
import app.model.VisitorData
import app.model2.AccessRight
import app.model2.AdminVisitor
import app.model2.PersonTag
import app.network.ApiClient
import app.repository2.PreferenceStore
import core.result.Resource

class AdminVisitorRepository(
        networkInstance: ApiClient,
        private val personMapper: StaffDataMapper,
        private val adminVisitorMapper: AdminVisitorMapper,
        private val accessRightMapper: AccessRightMapper,
        private val tagMapper: TagMapper,
        private val preferencesRepository: PreferenceStore
) : app.repository2.AdminVisitorRepository {

    /**
     * Built once from the client's Retrofit instance, so every request in this class goes through
     * this one service proxy.
     */
    private val service: VisitorService = networkInstance.retrofit.create(VisitorService::class.java)

    override fun getVisitor(id: Int): LiveData<Resource<app.model2.Visitor>> =
            object : NetworkBoundLiveData<app.model2.Visitor, VisitorData>() {

                // A null body stays null rather than being mapped; otherwise the VisitorData
                // becomes a Visitor through toContactSummary.
                override fun processResponse(item: VisitorData?): app.model2.Visitor? =
                        item?.let { personMapper.toContactSummary(it) }

                // The data for getVisitor comes from the service's archiveVisitor(id) call, and
                // its body is read as VisitorData.
                override fun createCall() = service.archiveVisitor(id)

            }.toLiveData()

    override fun getVisitorProfile(id: Int): LiveData<Resource<PersonTag>> =
            object : NetworkBoundLiveData<PersonTag, PersonTagData>() {

                override fun processResponse(item: PersonTagData?): PersonTag? =
                        item?.let { tagMapper.toPersonTag(it) }

                override fun createCall() = service.getVisitorTags(id)

            }.toLiveData()

    override fun getVisitorAlarms(id: Int): LiveData<Resource<List<AccessRight>>> =
            object : NetworkBoundLiveData<List<AccessRight>, List<AccessRightData>>() {

                // Maps element by element, so an empty list comes back empty and a null body stays
                // null.
                override fun processResponse(item: List<AccessRightData>?): List<AccessRight>? =
                        item?.map { accessRightMapper.toAccessRight(it) }

                override fun createCall() = service.getVisitorAccessRights(id)

            }.toLiveData()

    override fun createVisitor(adminVisitor: AdminVisitor): LiveData<Resource<AdminVisitor>> =
            object : NetworkBoundLiveData<AdminVisitor, AdminVisitorData>() {

                override fun processResponse(item: AdminVisitorData?): AdminVisitor? =
                        item?.let { adminVisitorMapper.toAdminVisitor(it) }

                // The AdminVisitor is turned into AdminVisitorData only when the call is built, so
                // the body holds the model's fields at that moment; the record in the reply is
                // mapped back into an AdminVisitor.
                override fun createCall() = service.createAdminVisitor(adminVisitorMapper.toAdminVisitorData(adminVisitor))

            }.toLiveData()

    override fun getVisitorDetail(id: Int): LiveData<Resource<AdminVisitor>> =
            object : NetworkBoundLiveData<AdminVisitor, AdminVisitorData>() {

                override fun processResponse(item: AdminVisitorData?): AdminVisitor? =
                        item?.let { adminVisitorMapper.toAdminVisitor(it) }

                override fun createCall() = service.getVisitor(id)

            }.toLiveData()

    override fun getVisitorRecord(id: Int): LiveData<Resource<AdminVisitor>> =
            object : NetworkBoundLiveData<AdminVisitor, AdminVisitorData>() {

                override fun processResponse(item: AdminVisitorData?): AdminVisitor? =
                        item?.let { adminVisitorMapper.toAdminVisitor(it) }

                // Same mapping as getVisitorDetail; only the endpoint differs, getAdminVisitor
                // instead of getVisitor.
                override fun createCall() = service.getAdminVisitor(id)

            }.toLiveData()

    override fun getVisitorList(): LiveData<Resource<List<app.model2.Visitor>>> =
            object : NetworkBoundLiveData<List<app.model2.Visitor>, List<VisitorData>>() {

                override fun processResponse(item: List<VisitorData>?): List<app.model2.Visitor>? =
                        item?.map { personMapper.toContactSummary(it) }

                override fun createCall() = service.getVisitors()

            }.toLiveData()

    override fun deleteVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Void>> =
            object : NetworkBoundLiveData<Void, Void>() {

                // A Void body carries nothing and can only be null, so it is passed through
                // unchanged.
                override fun processResponse(item: Void?): Void? = item

                // Sends only the settings part, keyed by adminVisitor.id: the model is cut down by
                // toSettings, then turned into its DTO by toSettingsDto.
                override fun createCall() = service.updateAdminVisitorSettings(adminVisitor.id, adminVisitorMapper.toSettingsDto(adminVisitorMapper.toSettings(adminVisitor)))

            }.toLiveData()

    override fun archiveVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Void>> =
            object : NetworkBoundLiveData<Void, Void>() {

                override fun processResponse(item: Void?): Void? = item

                // Same two-step conversion as deleteVisitor, but the base-info part (toBaseInfo,
                // then toBaseInfoDto) goes to updateAdminVisitorBaseInfo.
                override fun createCall() = service.updateAdminVisitorBaseInfo(adminVisitor.id, adminVisitorMapper.toBaseInfoDto(adminVisitorMapper.toBaseInfo(adminVisitor)))

            }.toLiveData()

    override fun getVisitorAlarmsFor(adminVisitor: AdminVisitor): LiveData<Resource<List<AccessRight>>> =
            object : NetworkBoundLiveData<List<AccessRight>, List<AccessRightData>>() {

                override fun processResponse(item: List<AccessRightData>?): List<AccessRight>? =
                        item?.map { accessRightMapper.toAccessRight(it) }

                // A visitor whose accessRight is null is sent as an empty list, so the request
                // always carries a list; the list in the reply is mapped back.
                override fun createCall() = service.updateVisitorAccessRights(adminVisitor.id, adminVisitor.accessRight?.map { accessRightMapper.toAccessRightData(it) } ?: emptyList())

            }.toLiveData()

    override fun updateVisitor(adminVisitor: AdminVisitor): LiveData<Resource<AdminVisitor>> =
            object : NetworkBoundLiveData<AdminVisitor, AdminVisitorData>() {

                override fun processResponse(item: AdminVisitorData?): AdminVisitor? =
                        item?.let { adminVisitorMapper.toAdminVisitor(it) }

                // isRemembered is read inside createCall, so the endpoint follows the flag's value
                // when the call is built, not when updateVisitor was called; both branches send
                // the same body.
                override fun createCall() = if(preferencesRepository.isRemembered) service.updateAdminVisitor(adminVisitor.id, adminVisitorMapper.toAdminVisitorData(adminVisitor))
                                            else service.updateVisitor(adminVisitor.id, adminVisitorMapper.toAdminVisitorData(adminVisitor))

            }.toLiveData()

    override fun getVisitorRoles(adminVisitor: AdminVisitor): LiveData<Resource<PersonTag>> =
            object : NetworkBoundLiveData<PersonTag, PersonTagData>() {

                override fun processResponse(item: PersonTagData?): PersonTag? =
                        item?.let { tagMapper.toPersonTag(it) }

                // With no tag on the model the request still goes out, as PersonTagData with tag =
                // null.
                override fun createCall() = service.updateVisitorTags(adminVisitor.id, PersonTagData(tag = adminVisitor.tag?.let { tagMapper.toTagData(it) }))

            }.toLiveData()

    override fun restoreVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Void>> =
            object : NetworkBoundLiveData<Void, Void>() {

                override fun processResponse(item: Void?): Void? = item

                // Sends the residents part, cut out by toResidentsList and converted by
                // toResidentsListDto.
                override fun createCall() = service.updateAdminVisitorResidents(adminVisitor.id, adminVisitorMapper.toResidentsListDto(adminVisitorMapper.toResidentsList(adminVisitor)))

            }.toLiveData()

}
