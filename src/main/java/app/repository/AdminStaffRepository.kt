/*
 * Wraps staff, tag, access-right, role, site-referent and picture endpoints as LiveData of
 * Resource values, using two Retrofit services built at construction. Every method returns the
 * asLiveData() view of a new anonymous NetworkBoundLiveData. Its createCall converts any domain
 * input to transfer objects and picks the endpoint, and its processResult maps the response back,
 * returning null for a null body. Writes with no response body use Void on both sides and pass the
 * item through unchanged. deleteStaff alone reads a PreferenceStore flag to choose between two
 * endpoints.
 */
package app.repository

import admin.data.AdminStaffPasswordData
import admin.data.AdminStaffPictureData
import androidx.lifecycle.LiveData
import app.api.PersonService
import app.api.StaffService
import app.logging.NetworkBoundLiveData
import app.mapper.AccessRightMapper
import app.mapper.AdminStaffMapper
import app.mapper.RoleMapper
import app.mapper.StaffDataMapper
import app.mapper.TagMapper
import app.model.AccessRightData
import app.model.AdminStaffData
import app.model.LanguageSettings
import app.model.PersonTagData
import app.model.RoleData
import app.model.SiteReferent as SiteReferentData
import app.model.Staff as StaffData
import app.model2.AccessRight
import app.model2.AdminStaff
import app.model2.LanguageSetting
import app.model2.PersonTag
import app.model2.Role
import app.model2.SiteReferent
import app.model2.Staff
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.PreferenceStore
import core.result.Resource

class AdminStaffRepository(
        networkInstance: ApiClient,
        private val personMapper: StaffDataMapper,
        private val tagMapper: TagMapper,
        private val accessRightMapper: AccessRightMapper,
        private val roleMapper: RoleMapper,
        private val adminStaffMapper: AdminStaffMapper,
        private val preferencesRepository: PreferenceStore
) : app.repository2.AdminStaffRepository {
    /**
     * Handles every call in this class except refreshStaff's; both services come from the same
     * Retrofit instance.
     */
    private val staffApi = networkInstance.retrofit.create(StaffService::class.java)
    /**
     * Used only by refreshStaff.
     */
    private val accountApi = networkInstance.retrofit.create(PersonService::class.java)

    override fun getStaffSummary(identifier: Int): LiveData<Resource<Staff>> {
        return object : NetworkBoundLiveData<Staff, StaffData>() {
            override fun createCall(): LiveData<ApiResponse<StaffData>> {
                // The summary is fetched through archiveStaff with the id unchanged. The response
                // becomes a Staff via toCallerInfo, the same mapping getStaffRoles applies to each
                // element.
                return staffApi.archiveStaff(identifier)
            }

            override fun processResult(item: StaffData?): Staff? {
                return item?.let { personMapper.toCallerInfo(it) }
            }
        }.asLiveData()
    }

    override fun getStaffPermissions(identifier: Int): LiveData<Resource<PersonTag>> {
        return object : NetworkBoundLiveData<PersonTag, PersonTagData>() {
            override fun createCall(): LiveData<ApiResponse<PersonTagData>> {
                // The endpoint returns one PersonTagData, so the result is a single PersonTag, not
                // a list.
                return staffApi.getStaffTags(identifier)
            }

            override fun processResult(item: PersonTagData?): PersonTag? {
                return item?.let { tagMapper.toPersonTag(it) }
            }
        }.asLiveData()
    }

    override fun getStaffAlarms(identifier: Int): LiveData<Resource<List<AccessRight>>> {
        return object : NetworkBoundLiveData<List<AccessRight>, List<AccessRightData>>() {
            override fun createCall(): LiveData<ApiResponse<List<AccessRightData>>> {
                return staffApi.getPersonAccessRights(identifier)
            }

            override fun processResult(item: List<AccessRightData>?): List<AccessRight>? {
                // Element-wise mapping keeps order; an empty list stays empty and a null body
                // gives null.
                return item?.map { accessRightMapper.toAccessRight(it) }
            }
        }.asLiveData()
    }

    override fun refreshStaff(): LiveData<Resource<Void>> {
        return object : NetworkBoundLiveData<Void, Void>() {
            override fun createCall(): LiveData<ApiResponse<Void>> {
                // Goes to accountApi.deletePicture, which takes no arguments, so refreshStaff
                // sends nothing that names a staff member.
                return accountApi.deletePicture()
            }

            override fun processResult(item: Void?): Void? {
                // java.lang.Void has no instances, so item can only be null and the returned data
                // is null whatever the response.
                return item
            }
        }.asLiveData()
    }

    /**
     * Returns LanguageSetting values rather than Staff, built from the getMissingContacts
     * response.
     */
    override fun getStaffListLive(): LiveData<Resource<List<LanguageSetting>>> {
        return object : NetworkBoundLiveData<List<LanguageSetting>, List<LanguageSettings>>() {
            override fun createCall(): LiveData<ApiResponse<List<LanguageSettings>>> {
                return staffApi.getMissingContacts()
            }

            override fun processResult(item: List<LanguageSettings>?): List<LanguageSetting>? {
                // No mapper is involved: each LanguageSettings is copied into LanguageSetting
                // positionally as id, displayName, siteLanguage, phoneLanguage, so this order must
                // match the constructor's parameter order.
                return item?.map { LanguageSetting(it.id, it.displayName, it.siteLanguage, it.phoneLanguage) }
            }
        }.asLiveData()
    }

    override fun getStaffByReferents(siteReferents: List<SiteReferent>): LiveData<Resource<List<SiteReferent>>> {
        return object : NetworkBoundLiveData<List<SiteReferent>, List<SiteReferentData>>() {
            override fun createCall(): LiveData<ApiResponse<List<SiteReferentData>>> {
                // Each referent is converted with toSiteReferentRecord and the whole list is sent
                // to updateSiteContacts. The returned list is then mapped back with
                // toSiteReferent, so the result comes from the response, not from siteReferents.
                return staffApi.updateSiteContacts(siteReferents.map { personMapper.toSiteReferentRecord(it) })
            }

            override fun processResult(item: List<SiteReferentData>?): List<SiteReferent>? {
                return item?.map { personMapper.toSiteReferent(it) }
            }
        }.asLiveData()
    }

    override fun changeStaffPassword(identifier: Int, password: String, oldPassword: String): LiveData<Resource<Void>> {
        return object : NetworkBoundLiveData<Void, Void>() {
            override fun createCall(): LiveData<ApiResponse<Void>> {
                // AdminStaffPasswordData takes the new password first and the old one second;
                // swapping the arguments would still compile since both are String.
                return staffApi.updateAdminStaffPassword(identifier, AdminStaffPasswordData(password, oldPassword))
            }

            override fun processResult(item: Void?): Void? {
                return item
            }
        }.asLiveData()
    }

    override fun getStaffDetail(identifier: Int): LiveData<Resource<AdminStaff>> {
        return object : NetworkBoundLiveData<AdminStaff, AdminStaffData>() {
            override fun createCall(): LiveData<ApiResponse<AdminStaffData>> {
                // Reads through getStaff; getStaffProfile below uses getAdminStaff with the same
                // mapping, so the two differ only in endpoint.
                return staffApi.getStaff(identifier)
            }

            override fun processResult(item: AdminStaffData?): AdminStaff? {
                return item?.let { adminStaffMapper.toAdminStaff(it) }
            }
        }.asLiveData()
    }

    override fun getStaffProfile(identifier: Int): LiveData<Resource<AdminStaff>> {
        return object : NetworkBoundLiveData<AdminStaff, AdminStaffData>() {
            override fun createCall(): LiveData<ApiResponse<AdminStaffData>> {
                return staffApi.getAdminStaff(identifier)
            }

            override fun processResult(item: AdminStaffData?): AdminStaff? {
                return item?.let { adminStaffMapper.toAdminStaff(it) }
            }
        }.asLiveData()
    }

    override fun getStaffReferents(): LiveData<Resource<List<SiteReferent>>> {
        return object : NetworkBoundLiveData<List<SiteReferent>, List<SiteReferentData>>() {
            override fun createCall(): LiveData<ApiResponse<List<SiteReferentData>>> {
                // Takes no parameters: the whole referent list is fetched and mapped element by
                // element with toSiteReferent.
                return staffApi.getSiteContacts()
            }

            override fun processResult(item: List<SiteReferentData>?): List<SiteReferent>? {
                return item?.map { personMapper.toSiteReferent(it) }
            }
        }.asLiveData()
    }

    override fun getStaffRoles(): LiveData<Resource<List<Staff>>> {
        return object : NetworkBoundLiveData<List<Staff>, List<StaffData>>() {
            override fun createCall(): LiveData<ApiResponse<List<StaffData>>> {
                // Fetches the staff records through getStaffs and maps each with toCallerInfo,
                // giving Staff values rather than Role values.
                return staffApi.getStaffs()
            }

            override fun processResult(item: List<StaffData>?): List<Staff>? {
                return item?.map { personMapper.toCallerInfo(it) }
            }
        }.asLiveData()
    }

    override fun getStaffAlarmsFor(adminStaff: AdminStaff): LiveData<Resource<List<AccessRight>>> {
        return object : NetworkBoundLiveData<List<AccessRight>, List<AccessRightData>>() {
            override fun createCall(): LiveData<ApiResponse<List<AccessRightData>>> {
                return staffApi.updatePersonAccessRights(
                        adminStaff.id,
                        adminStaff.accessRight?.map { accessRightMapper.toAccessRightData(it) } ?: listOf()
                )
            }

            override fun processResult(item: List<AccessRightData>?): List<AccessRight>? {
                return item?.map { accessRightMapper.toAccessRight(it) }
            }
        }.asLiveData()
    }

    override fun getStaffGroupsFor(adminStaff: AdminStaff): LiveData<Resource<List<Role>>> {
        return object : NetworkBoundLiveData<List<Role>, List<RoleData>>() {
            override fun createCall(): LiveData<ApiResponse<List<RoleData>>> {
                return staffApi.updatePersonRoles(
                        adminStaff.id,
                        adminStaff.roles.map { roleMapper.toRoleData(it) }
                )
            }

            override fun processResult(item: List<RoleData>?): List<Role>? {
                return item?.map { roleMapper.toRole(it) }
            }
        }.asLiveData()
    }

    override fun setStaffPicture(identifier: Int, pictureId: Int): LiveData<Resource<Void>> {
        return object : NetworkBoundLiveData<Void, Void>() {
            override fun createCall(): LiveData<ApiResponse<Void>> {
                // The picture id is wrapped in AdminStaffPictureData as the body, while identifier
                // goes separately as the first argument.
                return staffApi.updateAdminStaffPicture(identifier, AdminStaffPictureData(pictureId))
            }

            override fun processResult(item: Void?): Void? {
                return item
            }
        }.asLiveData()
    }

    override fun updateStaffProfile(identifier: Int, adminStaff: AdminStaff): LiveData<Resource<Void>> {
        return object : NetworkBoundLiveData<Void, Void>() {
            override fun createCall(): LiveData<ApiResponse<Void>> {
                // toBaseInfo first builds a base-info model from the AdminStaff and toBaseInfoDto
                // then converts it to the body. The path uses identifier, not adminStaff.id, so
                // the two may disagree.
                return staffApi.updateAdminStaffBaseInfo(identifier, adminStaffMapper.toBaseInfoDto(adminStaffMapper.toBaseInfo(adminStaff)))
            }

            override fun processResult(item: Void?): Void? {
                return item
            }
        }.asLiveData()
    }

    override fun updateStaffStatus(identifier: Int, adminStaff: AdminStaff): LiveData<Resource<Void>> {
        return object : NetworkBoundLiveData<Void, Void>() {
            override fun createCall(): LiveData<ApiResponse<Void>> {
                // Same two-step shape for settings, toSettings then toSettingsDto, again keyed by
                // identifier rather than adminStaff.id.
                return staffApi.updateAdminStaffSettings(identifier, adminStaffMapper.toSettingsDto(adminStaffMapper.toSettings(adminStaff)))
            }

            override fun processResult(item: Void?): Void? {
                return item
            }
        }.asLiveData()
    }

    override fun createStaff(adminStaff: AdminStaff): LiveData<Resource<PersonTag>> {
        return object : NetworkBoundLiveData<PersonTag, PersonTagData>() {
            override fun createCall(): LiveData<ApiResponse<PersonTagData>> {
                // Only the first tag is sent: tags [a, b] yields toTagData(a), and an empty list
                // yields a null tag. tagUsage goes through toUsageCode whatever the tags hold.
                return staffApi.updateStaffTags(adminStaff.id, PersonTagData(
                        if (adminStaff.tags.isEmpty()) null else tagMapper.toTagData(adminStaff.tags.first()),
                        tagMapper.toUsageCode(adminStaff.tagUsage)
                ))
            }

            override fun processResult(item: PersonTagData?): PersonTag? {
                return item?.let { tagMapper.toPersonTag(it) }
            }
        }.asLiveData()
    }

    override fun deleteStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff>> {
        return object : NetworkBoundLiveData<AdminStaff, AdminStaffData>() {
            override fun createCall(): LiveData<ApiResponse<AdminStaffData>> {
                // The flag is read when createCall runs. True sends the mapped staff to
                // updateAdminStaff and false sends it to updateStaff, both keyed by adminStaff.id.
                return if (preferencesRepository.isRemembered) {
                    staffApi.updateAdminStaff(adminStaff.id, adminStaffMapper.toAdminStaffData(adminStaff))
                } else {
                    staffApi.updateStaff(adminStaff.id, adminStaffMapper.toAdminStaffData(adminStaff))
                }
            }

            override fun processResult(item: AdminStaffData?): AdminStaff? {
                return item?.let { adminStaffMapper.toAdminStaff(it) }
            }
        }.asLiveData()
    }

    override fun archiveStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff>> {
        return object : NetworkBoundLiveData<AdminStaff, AdminStaffData>() {
            override fun createCall(): LiveData<ApiResponse<AdminStaffData>> {
                // Uses updateStaff unconditionally, the same call deleteStaff makes when
                // isRemembered is false.
                return staffApi.updateStaff(adminStaff.id, adminStaffMapper.toAdminStaffData(adminStaff))
            }

            override fun processResult(item: AdminStaffData?): AdminStaff? {
                return item?.let { adminStaffMapper.toAdminStaff(it) }
            }
        }.asLiveData()
    }

    override fun restoreStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff>> {
        return object : NetworkBoundLiveData<AdminStaff, AdminStaffData>() {
            override fun createCall(): LiveData<ApiResponse<AdminStaffData>> {
                // Only the mapped body is sent to createAdminStaff, with no path id.
                return staffApi.createAdminStaff(adminStaffMapper.toAdminStaffData(adminStaff))
            }

            override fun processResult(item: AdminStaffData?): AdminStaff? {
                return item?.let { adminStaffMapper.toAdminStaff(it) }
            }
        }.asLiveData()
    }

    override fun getStaffGroups(identifier: Int): LiveData<Resource<List<Role>>> {
        return object : NetworkBoundLiveData<List<Role>, List<RoleData>>() {
            override fun createCall(): LiveData<ApiResponse<List<RoleData>>> {
                return staffApi.getPersonRoles(identifier)
            }

            /**
             * Maps with toRole, the same conversion getStaffGroupsFor applies to its response.
             */
            override fun processResult(item: List<RoleData>?): List<Role>? {
                return item?.map { roleMapper.toRole(it) }
            }
        }.asLiveData()
    }
}
