/*
 * Keeps a list of server sites in a local database, mirrors that list to a JSON list held by
 * SiteStorage, and reads licence and status data from a Retrofit API. Each method that changes the
 * database ends by calling syncJson, which rewrites the stored list from the database, while
 * loadJson can also copy the stored list into the database. Read methods return LiveData built
 * with Transformations.map over the DAO's observable queries, so results are mapped to
 * ServerAddress again each time the rows change. Site status goes through NetworkBoundLiveData,
 * which wraps the result in a Resource.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.api.SiteConfigApi
import app.contact.db.ConfigRepository
import app.licence.SiteLicence
import app.logging.AppLogger
import app.logging.NetworkBoundLiveData
import app.logging.SiteStorage
import app.mapper.SiteConfigMapper
import app.model.SiteConfigData
import app.model.SiteInfo as SiteInfoData
import app.model2.Edition
import app.model2.FreezeState
import app.model2.ServerAddress
import app.model2.SiteInfo
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.PreferenceStore
import app.repository2.SiteConfigRepository
import core.result.Resource
import java.io.IOException

// SiteConfig DB repository & API endpoint
class SiteConfigDataRepository
    (private val context: Context,
     networkInstance: ApiClient,
     private val preferences: PreferenceStore,
     private val siteConfigDao: ConfigRepository,
     private val siteConfigMapper: SiteConfigMapper = SiteConfigMapper()) : SiteConfigRepository {

    // Retrofit builds the SiteConfigApi implementation once per repository, and every API method
    // below uses it.
    private val api: SiteConfigApi = networkInstance.retrofit.create(SiteConfigApi::class.java)

    // Only IOException is caught, and it becomes an unknown freeze state and edition; errors from
    // converting the status or type pass to the caller.
    override suspend fun getSiteLicenceAsync(): SiteLicence {
        try {
            val licenceSite = api.fetchSiteLicence()
            val freezeState = FreezeState.valueOf(licenceSite.licenceStatus)
            val edition = Edition.fromCode(licenceSite.licenceType)
            return SiteLicence(freezeState, edition)
        } catch(networkError: IOException) {
            AppLogger.logConnectivity("SiteConfigDataRepository::getSiteLicenceAsync - timeout")
            return SiteLicence(FreezeState.UnknownFreeze, Edition.UnknownEdition)
        }
    }

    // A null or empty name returns every site; otherwise each site name is tested
    // case-insensitively for the substring, so "ab" keeps a site named "Lab One". Both branches
    // sort ascending by name after mapping.
    override fun getSiteList(sitename: String?): LiveData<List<ServerAddress>> {
        val sites = if (sitename.isNullOrEmpty()) {
                Transformations.map(siteConfigDao.getAllConfigs()) { sites -> sites.map { siteConfigMapper.toSiteConfig(it) }.sortedWith(Comparator { s1, s2 -> compareValues(s1.name, s2.name) }) }
            }
        else {
                Transformations.map(siteConfigDao.getAllConfigs()) { sites -> sites.map { siteConfigMapper.toSiteConfig(it) }
                .filter { it.name.lowercase().contains(sitename.lowercase()) }
                .sortedWith(Comparator { s1, s2 -> compareValues(s1.name, s2.name) }) }
            }
        return sites
    }

    override fun getSiteStatus(): LiveData<Resource<SiteInfo>> = object : NetworkBoundLiveData<SiteInfo, SiteInfoData>() {

        override fun createCall(): LiveData<ApiResponse<SiteInfoData>> = api.getSiteStatus

        override fun processResponse(item: SiteInfoData?): SiteInfo? {
            // Returns from inside apply when a body arrived, so the final return null is reached
            // only for a null item; codes without a match fall back to UnknownEdition and
            // UnknownFreeze.
            item?.apply {
                // A missing displayName or fullName becomes an empty string; the other fields are
                // passed through as received.
                return SiteInfo(this.displayName?:"", this.fullName?:"", this.language, this.version, this.picture,
                            when (this.licenceType) {
                                3251 -> Edition.SetupEdition
                                3252 -> Edition.AppEdition
                                3253 -> Edition.DemoEdition
                                3254 -> Edition.ServerEdition
                                3255 -> Edition.FlexEdition
                                3256 -> Edition.MaxEdition
                                else -> Edition.UnknownEdition
                            },
                            when (this.licenceStatus) {
                                3241 -> FreezeState.NotReachable
                                3242 -> FreezeState.Unlicensed
                                3243 -> FreezeState.Licensed
                                3560 -> FreezeState.Valid
                                3561 -> FreezeState.Stop
                                3562 -> FreezeState.PhaseOut
                                3563 -> FreezeState.PreFreeze
                                3564 -> FreezeState.Frozen
                                3565 -> FreezeState.ForcedFrozen
                                else -> FreezeState.UnknownFreeze
                            })
            }
            return null
        }
    }.asLiveData()

    // With a stored user email, the result follows the row looked up by that value and can be
    // null; without one, it follows the first of all configs and falls back to a default address,
    // so that branch never emits null.
    override fun getSiteConfig(): LiveData<ServerAddress?> = if (!preferences.userEmail.isNullOrEmpty()) {
        Transformations.map(siteConfigDao.observeByName(preferences.userEmail)) { mapSiteConfig(it) }
    } else {
        Transformations.map(siteConfigDao.getAllConfigs()) { firstSiteConfigOrDefault(it) }
    }

    override suspend fun setActiveSite(acronym: String)  {
        AppLogger.logConfig("SiteConfigDataRepository::addAcronym")
        // Acronyms that are empty or longer than four characters are ignored, and the JSON list is
        // not rewritten; when no selected site is found, no name changes, but the JSON list is
        // still rewritten.
        if (acronym.isNotEmpty() && acronym.length <= 4) {
            val site = findSelectedSite()
            if (site != null)
                siteConfigDao.updateName(site.siteId, acronym)
            // rewrite so SharedPreferences sites.json list matches db
            syncJson()
        }
    }

    private fun findSelectedSite(): SiteConfigData? = siteConfigDao.getByAcronym(preferences.userEmail)

    private fun mapSiteConfig(siteConfigData: SiteConfigData?): ServerAddress? {
        return if (siteConfigData==null) null else siteConfigMapper.toSiteConfig(siteConfigData)
    }

    // An empty list yields a placeholder ServerAddress made of zeros and empty strings instead of
    // null.
    private fun firstSiteConfigOrDefault(sites: List<SiteConfigData>): ServerAddress {
        val siteConfig = sites.firstOrNull()
        return (if (siteConfig == null) null else siteConfigMapper.toSiteConfig(siteConfig)) ?: ServerAddress(
            0,"", "", "", 0
        )
    }

    // The direction depends only on whether SiteStorage returned any sites; a non-empty stored
    // list discards database rows it does not contain.
    override suspend fun loadJson() {
        AppLogger.logConfig("SiteConfigDataRepository::loadJson")
        val sites = SiteStorage.loadSites(context)
        if (sites.isNotEmpty()) {
            // replace room config archive with shared prefs list
            siteConfigDao.replaceAll(sites.map { siteConfigMapper.toSiteConfigData(it) })
        } else {
            // rewrite shared prefs list to match room config archive
            syncJson()
        }
    }

    override suspend fun saveSiteConfig(siteConfig: ServerAddress) {
        AppLogger.logConfig("SiteConfigDataRepository::addSite - adding site ${siteConfig.name}")
        siteConfigDao.save(siteConfigMapper.toSiteConfigData(siteConfig))
        syncJson()
    }

    // Deletes the row by id when the id is set and leaves the database alone otherwise; the JSON
    // list is rewritten in both cases.
    override suspend fun updateSiteConfig(siteConfig: ServerAddress)  {
        AppLogger.logConfig("SiteConfigDataRepository::removeSite - removing site ${siteConfig.name}")
        siteConfig.id?.apply { siteConfigDao.deleteById(this) }
        syncJson()
    }

    // When the previous config has no id, nothing happens, not even the JSON rewrite; a null
    // acronym is stored as an empty string.
    override suspend fun replaceSiteConfig(previousConfig: ServerAddress, siteConfig: ServerAddress)  {
        AppLogger.logConfig("SiteConfigDataRepository::editSite - editing ${previousConfig.name} -> $siteConfig")
        previousConfig.id?.apply {
            siteConfigDao.updateConfig(this,
                siteConfig.acronym?:"", siteConfig.name,
                siteConfig.host,
                siteConfig.port)
            syncJson() }
    }

    // rewrite so SharedPreferences sites.json list matches the room db list
    private fun syncJson() {
        AppLogger.logConfig("SiteConfigDataRepository::syncJson - syncing sites.json with local database list")
        // Reads the rows once through getConfigList rather than LiveData, so the saved list
        // reflects the database at the moment of the call, in the caller's context.
        val sites = siteConfigDao.getConfigList().map { siteConfigMapper.toSiteConfig(it) }
        SiteStorage.saveSites(context, sites)
    }
}
