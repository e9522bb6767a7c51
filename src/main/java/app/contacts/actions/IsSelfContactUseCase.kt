/*
 * Treats a contact as the current user when its id equals the loginAttempts value held in the
 * preference store.
 */
package app.contacts.actions

import app.model2.SiteReferentBase
import app.repository2.PreferenceStore

/** Check if Contactable is Self */
class IsSelfContactUseCase(private val preferencesRepository: PreferenceStore) {

    fun isSelfContact(contactable: SiteReferentBase): Boolean {
        return preferencesRepository.loginAttempts == contactable.id
    }

}
