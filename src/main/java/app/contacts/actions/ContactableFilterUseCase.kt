/*
 * Takes a preference store and a staff repository as private properties, and its class body is
 * empty.
 */
package app.contacts.actions

import app.repository2.PreferenceStore
import app.repository2.StaffRepository

class ContactableFilterUseCase(private val preferencesRepository: PreferenceStore, private val contactableRepository: StaffRepository) {
}
