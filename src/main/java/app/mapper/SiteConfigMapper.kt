/*
 * Converts site configuration between SiteConfigData and ServerAddress, copying id, acronym, name,
 * host and port across.
 */
package app.mapper

import app.model.SiteConfigData
import app.model2.ServerAddress

class SiteConfigMapper() {
    fun toSiteConfig(siteConfigData: SiteConfigData): ServerAddress {
        return with(siteConfigData) {
            ServerAddress(siteId, acronym, name, host, port)
        }
    }

    fun toSiteConfigData(siteConfig: ServerAddress): SiteConfigData {
        return with(siteConfig) {
            // A null id becomes 0 and a null acronym becomes an empty string.
            SiteConfigData(
                id ?: 0,
                acronym ?: "",
                name,
                host,
                port,
            )
        }
    }

}
