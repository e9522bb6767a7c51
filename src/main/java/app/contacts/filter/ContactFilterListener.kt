/*
 * Blocks the calling thread until the site licence has been fetched. It answers true only when the
 * licence's freeze state is Stop; every other state gives false.
 */
package app.contacts.filter

import app.model2.FreezeState
import app.repository2.SiteConfigRepository
import kotlinx.coroutines.runBlocking

/**
 * Tells the administration screen whether to block its menu: the site's licence (Smart/Site/Info)
 * is stopped.
 */
class ContactFilterListener(private val siteConfigRepository: SiteConfigRepository) {

    operator fun invoke(): Boolean = runBlocking { siteConfigRepository.getSiteLicenceAsync().freezeState is FreezeState.Stop }
}
