package app.login.siteselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model2.ServerAddress
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.SiteConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SiteSelectionViewModel(
    private val siteConfigRepository: SiteConfigRepository,
    private val enumRepository: LocalStorageRepository,
    private val preferencesRepository: PreferenceStore
) : ViewModel() {

    /**
     * Starts false so observers of getSiteChanged() get no change signal before a site switch
     * completes.
     */
    private val siteChanged: MutableLiveData<Boolean> = MutableLiveData(false)

    private var sites: LiveData<List<ServerAddress>> = MutableLiveData()

    fun addSite(siteConfig: ServerAddress) {
        viewModelScope.launch(Dispatchers.IO) {
            siteConfigRepository.saveSiteConfig(siteConfig)
        }
    }

    /**
     * Read on every access, so it follows the stored isSiteSynced flag as it changes.
     */
    fun isSiteSelectionRequired(): Boolean = !preferencesRepository.isSiteSynced

    /**
     * Local storage is cleared on the IO dispatcher and only after it finishes are the new
     * preferences written and siteChanged set, so observers never see the change while old data
     * remains.
     */
    fun setSelectedSiteName(name: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                enumRepository.clearLocalStorage()
            }
            preferencesRepository.userEmail = name
            preferencesRepository.isAutoLogin = true
            siteChanged.value = true
        }
    }

    /**
     * Writes the site's host and port into the stored city and lastSyncVersion preferences, which
     * ApiClient puts into every request, and the site's address of report files, which the
     * reports' uris begin with (userName); unlike setSelectedSiteName, it neither clears storage
     * nor signals siteChanged.
     */
    fun applySiteNetwork(selectedSite: ServerAddress) {
        viewModelScope.launch {
            preferencesRepository.city = selectedSite.host
            preferencesRepository.lastSyncVersion = selectedSite.port
            preferencesRepository.setUserName("https://${selectedSite.host}:${selectedSite.port}/Files/Reports/")
            // The site's address, which the mappers put before the relative urls of icons and pictures.
            preferencesRepository.accessToken = "https://${selectedSite.host}:${selectedSite.port}/"
        }
    }

    fun editSite(prevConfig: ServerAddress, newConfig: ServerAddress) {
        viewModelScope.launch(Dispatchers.IO) {
            siteConfigRepository.replaceSiteConfig(prevConfig, newConfig)
        }
    }

    fun getSiteChanged(): LiveData<Boolean> = siteChanged

    /**
     * The list of the last search, whose observers are dropped before a new search is observed.
     */
    fun getSiteChangedState(): LiveData<List<ServerAddress>> = sites

    /**
     * A null or empty name is passed straight to getSiteList.
     */
    fun findSitesByName(sitename: String? = ""): LiveData<List<ServerAddress>> {
        sites = siteConfigRepository.getSiteList(sitename)
        return sites
    }

    /**
     * Removal goes through updateSiteConfig, not a delete call, on the IO dispatcher.
     */
    fun removeSite(siteConfig: ServerAddress) {
        viewModelScope.launch(Dispatchers.IO) {
            siteConfigRepository.updateSiteConfig(siteConfig)
        }
    }
}
