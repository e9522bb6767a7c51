/*
 * Serves resident data by wrapping each endpoint of one Retrofit-generated API in a
 * NetworkBoundLiveData. In each wrapper, createCall issues the request and convert turns the
 * transfer object into a domain model with the injected mappers. Writes also map the domain model
 * back to transfer data before sending it. The resident-type listing alone goes through
 * NetworkBoundResource instead: it saves fetched lists into the local DAO and serves the DAO's
 * rows as CustomerDetail, which refreshResidents also fills directly from a coroutine.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.api.ResidentApi
import app.contact.db.ResidentRepository as ResidentDao
import app.logging.NetworkBoundLiveData
import app.logging.NetworkBoundResource
import app.mapper.AccessRightMapper
import app.mapper.AdminResidentMapper
import app.mapper.GroupMapper
import app.mapper.SmartwatchMapper
import app.mapper.StaffDataMapper
import app.mapper.TagMapper
import app.model.AccessRightData
import app.model.AdminResidentData
import app.model.LocatedResidentData
import app.model.ResidentData
import app.model.ResidentTagsData
import app.model2.AccessRight
import app.model2.AdminResident
import app.model2.CustomerDetail
import app.model2.Group
import app.model2.Resident
import app.model2.ResidentTags
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.AdminResidentRepository
import app.repository2.PreferenceStore
import core.result.Resource
import java.util.Date

/**
 * Repository handling the work with persons.
 */
class ResidentDataRepository(
    networkInstance: ApiClient,
    private val personMapper: StaffDataMapper,
    private val groupMapper: GroupMapper,
    private val tagMapper: TagMapper,
    private val smartwatchMapper: SmartwatchMapper,
    private val accessRightMapper: AccessRightMapper,
    private val locatedResidentDao: ResidentDao,
    private val adminResidentMapper: AdminResidentMapper,
    private val preferencesRepository: PreferenceStore
) : AdminResidentRepository {

    /**
     * Built once per repository from the shared client's Retrofit instance, and every request
     * below goes through this one proxy.
     */
    private val residentApi: ResidentApi =
        networkInstance.retrofit.create<ResidentApi>(ResidentApi::class.java)
    /**
     * Starts at construction time and is reset to the current time in getResidentTypes each time a
     * fetched list is saved; refreshResidents leaves it unchanged.
     */
    private var lastUpdated: Date = Date()

    override fun getResident(residentId: Int): LiveData<Resource<Resident>> {
        // The base class gets two hooks: createCall supplies the request and convert maps its
        // body. The ?.let keeps a null body as a null result, so the mapper never receives null.
        // The methods below all follow this shape.
        return object : NetworkBoundLiveData<Resident, ResidentData>() {
            override fun convert(data: ResidentData?): Resident? = data?.let(personMapper::toProfileDetail)
            override fun createCall(): LiveData<ApiResponse<ResidentData>> = residentApi.getResident(residentId)
        }.asLiveData()
    }

    /**
     * Reads the resident's access-right entries and maps each one; a null body yields null, not an
     * empty list.
     */
    override fun getResidentAlarms(residentId: Int): LiveData<Resource<List<AccessRight>>> {
        return object : NetworkBoundLiveData<List<AccessRight>, List<AccessRightData>>() {
            override fun convert(data: List<AccessRightData>?): List<AccessRight>? = data?.map(accessRightMapper::toAccessRight)
            override fun createCall(): LiveData<ApiResponse<List<AccessRightData>>> = residentApi.getAccessRights(residentId)
        }.asLiveData()
    }

    /**
     * Fetches the resident's tags record from getResidentTags, which has the same ResidentTagsData
     * shape that createResident sends.
     */
    override fun getResidentPhoto(residentId: Int): LiveData<Resource<ResidentTags>> {
        return object : NetworkBoundLiveData<ResidentTags, ResidentTagsData>() {
            override fun convert(data: ResidentTagsData?): ResidentTags? = data?.let(tagMapper::toResidentTags)
            override fun createCall(): LiveData<ApiResponse<ResidentTagsData>> = residentApi.getResidentTags(residentId)
        }.asLiveData()
    }

    /**
     * Uses the same toProfileDetail as getResident, so the list and single views share one model.
     */
    override fun getResidentList(): LiveData<Resource<List<Resident>>> {
        return object : NetworkBoundLiveData<List<Resident>, List<ResidentData>>() {
            override fun convert(data: List<ResidentData>?): List<Resident>? = data?.map(personMapper::toProfileDetail)
            override fun createCall(): LiveData<ApiResponse<List<ResidentData>>> = residentApi.getResidents()
        }.asLiveData()
    }

    /**
     * Same mapping as getResidentProfile; the two differ only in the endpoint they call.
     */
    override fun getResidentDetail(residentId: Int): LiveData<Resource<AdminResident>> {
        return object : NetworkBoundLiveData<AdminResident, AdminResidentData>() {
            override fun convert(data: AdminResidentData?): AdminResident? = data?.let(adminResidentMapper::toAdminResident)
            override fun createCall(): LiveData<ApiResponse<AdminResidentData>> = residentApi.getResidentDetail(residentId)
        }.asLiveData()
    }

    /**
     * The transfer type is fully qualified because the domain Group is imported under the same
     * simple name.
     */
    override fun getResidentGroups(residentId: Int): LiveData<Resource<List<Group>>> {
        return object : NetworkBoundLiveData<List<Group>, List<app.model.Group>>() {
            override fun convert(data: List<app.model.Group>?): List<Group>? = data?.map(groupMapper::toGroup)
            override fun createCall(): LiveData<ApiResponse<List<app.model.Group>>> = residentApi.getResidentGroups(residentId)
        }.asLiveData()
    }

    override fun getResidentProfile(residentId: Int): LiveData<Resource<AdminResident>> {
        return object : NetworkBoundLiveData<AdminResident, AdminResidentData>() {
            override fun convert(data: AdminResidentData?): AdminResident? = data?.let(adminResidentMapper::toAdminResident)
            override fun createCall(): LiveData<ApiResponse<AdminResidentData>> = residentApi.getResidentProfile(residentId)
        }.asLiveData()
    }

    override fun getResidentTypes(): LiveData<Resource<List<CustomerDetail>>> {
        return object : NetworkBoundResource<List<CustomerDetail>, List<LocatedResidentData>>() {
            /**
             * Returns true for any stored value, including null, so fetching is never skipped
             * because of what the DAO holds.
             */
            override fun shouldFetch(data: List<CustomerDetail>?) = true

            /**
             * Each saved response replaces the DAO's whole contents, so residents missing from it
             * are dropped locally; the timestamp is taken before the write.
             */
            override fun saveCallResult(data: List<LocatedResidentData>) {
                lastUpdated = Date()
                locatedResidentDao.replaceAll(data)
            }

            /**
             * Maps the DAO's live rows with toLocatedPatient, so this LiveData emits each time the
             * DAO's LiveData does.
             */
            override fun loadFromDb(): LiveData<List<CustomerDetail>> {
                return Transformations.map(locatedResidentDao.getAllResidents()) {
                    it.map(personMapper::toLocatedPatient)
                }
            }

            override fun createCall(): LiveData<ApiResponse<List<LocatedResidentData>>> = residentApi.locatedResidents
        }.result
    }

    /**
     * The domain model is sent after mapping it back with toAdminResidentData, and the response
     * body is converted the same way as in getResidentDetail.
     */
    override fun saveResident(adminResident: AdminResident): LiveData<Resource<AdminResident>> {
        return object: NetworkBoundLiveData<AdminResident, AdminResidentData>(){
            override fun convert(data: AdminResidentData?): AdminResident? = data?.let(adminResidentMapper::toAdminResident)
            override fun createCall(): LiveData<ApiResponse<AdminResidentData>> = residentApi.saveResident(adminResidentMapper.toAdminResidentData(adminResident))
        }.asLiveData()
    }

    override fun updateResident(adminResident: AdminResident): LiveData<Resource<AdminResident>> {
        return object : NetworkBoundLiveData<AdminResident, AdminResidentData>() {
            override fun convert(data: AdminResidentData?): AdminResident? = data?.let(adminResidentMapper::toAdminResident)
            /**
             * The preference is read when createCall runs, not when updateResident is called. With
             * isRemembered set the request goes to updateResidentLocally, otherwise to
             * updateResident, both with the same id and body.
             */
            override fun createCall(): LiveData<ApiResponse<AdminResidentData>>  =
                if(preferencesRepository.isRemembered)
                    residentApi.updateResidentLocally(adminResident.id, adminResidentMapper.toAdminResidentData(adminResident))
                else
                    residentApi.updateResident(adminResident.id, adminResidentMapper.toAdminResidentData(adminResident))
        }.asLiveData()
    }

    /**
     * Sends only the resident's main tag id, tags and smartwatches to updateResidentTags for the
     * existing id, and returns the resulting tags; no other fields are transmitted.
     */
    override fun createResident(adminResident: AdminResident): LiveData<Resource<ResidentTags>> {
        return object : NetworkBoundLiveData<ResidentTags, ResidentTagsData>() {
            override fun convert(data: ResidentTagsData?): ResidentTags? = data?.let(tagMapper::toResidentTags)
            override fun createCall(): LiveData<ApiResponse<ResidentTagsData>> = residentApi.updateResidentTags(
                adminResident.id,
                ResidentTagsData(
                    adminResident.mainTagId,
                    adminResident.tags.map(tagMapper::toTagData),
                    adminResident.smartwatches.map(smartwatchMapper::toSmartwatchData)
                )
            )
        }.asLiveData()
    }

    /**
     * Sends adminResident.groups, mapped by toGroupData, to updateResidentGroups and converts the
     * returned list.
     */
    override fun getResidentGroupsFor(adminResident: AdminResident): LiveData<Resource<List<Group>>> {
        return object : NetworkBoundLiveData<List<Group>, List<app.model.Group>>() {
            override fun convert(data: List<app.model.Group>?): List<Group>? = data?.map(groupMapper::toGroup)
            override fun createCall() =
                residentApi.updateResidentGroups(adminResident.id, adminResident.groups.map(groupMapper::toGroupData))
        }.asLiveData()
    }

    override fun getResidentAlarmsFor(adminResident: AdminResident): LiveData<Resource<List<AccessRight>>> {
        return object : NetworkBoundLiveData<List<AccessRight>, List<AccessRightData>>() {
            override fun convert(data: List<AccessRightData>?): List<AccessRight>? = data?.map(accessRightMapper::toAccessRight)
            /**
             * A null accessRight list is sent as an empty list, so the request body is always a
             * list.
             */
            override fun createCall(): LiveData<ApiResponse<List<AccessRightData>>> = residentApi.updateAccessRights(adminResident.id,
                adminResident.accessRight?.map(accessRightMapper::toAccessRightData) ?: emptyList()
            )
        }.asLiveData()
    }

    override fun archiveResident(adminResident: AdminResident): LiveData<Resource<Void>> {
        return object: NetworkBoundLiveData<Void, Void>() {
            override fun convert(data: Void?): Void? = data
            /**
             * The body is built in two mapper steps, toAdminResidentBaseInfo then
             * toResidentBaseInfo. Void has no instances, so convert only ever passes null through.
             */
            override fun createCall(): LiveData<ApiResponse<Void>> = residentApi.archiveResident(
                adminResident.id,
                adminResidentMapper.toResidentBaseInfo(adminResidentMapper.toAdminResidentBaseInfo(adminResident))
            )
        }.asLiveData()
    }

    override fun deleteResident(adminResident: AdminResident): LiveData<Resource<Void>> {
        return object: NetworkBoundLiveData<Void, Void>() {
            override fun convert(data: Void?): Void? = data
            /**
             * Built like archiveResident, but with the settings pair of mappers,
             * toAdminResidentSettings then toResidentSettings.
             */
            override fun createCall(): LiveData<ApiResponse<Void>> =
                residentApi.deleteResident(adminResident.id, adminResidentMapper.toResidentSettings(adminResidentMapper.toAdminResidentSettings(adminResident)))
        }.asLiveData()
    }

    /**
     * Uses no LiveData wrapper. Any exception from the fetch reaches the caller before replaceAll
     * runs, so the stored rows stay untouched.
     */
    override suspend fun refreshResidents() {
        val accounts = residentApi.fetchLocatedResidents()
        locatedResidentDao.replaceAll(accounts)
    }

    companion object
}
