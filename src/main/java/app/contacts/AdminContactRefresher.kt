/*
 * Hands an admin contact to the repository's create call and returns that call's result.
 */
package app.contacts

import app.model2.AdminContact
import app.repository2.AdminContactRepository

class AdminContactRefresher(private val contactRepository: AdminContactRepository) {

    fun observeAdminContact(adminContact: AdminContact) = contactRepository.createContact(adminContact)

}
