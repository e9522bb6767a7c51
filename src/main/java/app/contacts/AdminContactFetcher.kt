/*
 * Hands an admin contact to the repository's update call and returns that call's result.
 */
package app.contacts

import app.model2.AdminContact
import app.repository2.AdminContactRepository

class AdminContactFetcher(private val contactRepository: AdminContactRepository) {

    fun getAdminContact(adminContact: AdminContact) = contactRepository.updateContact(adminContact)

}
