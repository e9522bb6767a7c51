/*
 * Looks up one contact by id through the repository and returns its result.
 */
package app.contacts

import app.repository2.AdminContactRepository

class ContactByIdLoader(private val contactRepository: AdminContactRepository) {

    fun getContactById(id: Int) = contactRepository.getContactById(id)

}
