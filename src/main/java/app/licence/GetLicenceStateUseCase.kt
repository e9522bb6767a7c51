/*
 * A one-call wrapper: loadLicenceState suspends on the repository's site licence request and
 * returns its result unchanged.
 */
package app.licence

import app.licence.model.LicenceState
import app.repository2.SiteConfigRepository

/**
 * Asks the server for the site's licence; a network failure gives the unknown state.
 */
class GetLicenceStateUseCase(private val siteConfigRepository: SiteConfigRepository) {

    suspend fun loadLicenceState(): LicenceState = siteConfigRepository.getSiteLicenceAsync()
}
