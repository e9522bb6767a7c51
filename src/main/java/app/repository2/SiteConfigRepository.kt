/*
 * Declares site configuration: observable site lists and the current config, and suspend calls to
 * save, replace, update and activate a site, load the JSON file and read the licence. An
 * observable site status completes the set.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.licence.SiteLicence
import app.model2.ServerAddress
import app.model2.SiteInfo
import core.result.Resource

interface SiteConfigRepository {

        /**
         * sitename is nullable with a default; overriding implementations cannot change that
         * default.
         */
        fun getSiteList(sitename: String? = ""): LiveData<List<ServerAddress>>

        fun getSiteConfig(): LiveData<ServerAddress?>

        suspend fun saveSiteConfig(siteConfig: ServerAddress)

        /**
         * Chooses the active site by acronym rather than by a ServerAddress.
         */
        suspend fun setActiveSite(acronym: String)

        /**
         * Loads sites.json into the site list, or writes the list out when the file is empty.
         */
        suspend fun loadJson()

        /**
         * Suspends until the licence is available and returns it directly, non-null.
         */
        suspend fun getSiteLicenceAsync(): SiteLicence

        fun getSiteStatus(): LiveData<Resource<SiteInfo>>

        /**
         * Takes the previous entry as well as the new one, where updateSiteConfig takes only the
         * new one.
         */
        suspend fun replaceSiteConfig(
            previousConfig: ServerAddress,
            siteConfig: ServerAddress
        )
        suspend fun updateSiteConfig(siteConfig: ServerAddress)
    }
