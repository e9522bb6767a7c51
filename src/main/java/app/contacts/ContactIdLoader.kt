/*
 * Returns the repository's contact detail for the given id, unchanged.
 */
package app.contacts

import app.repository2.AdminContactRepository

class ContactIdLoader(private val contactRepository: AdminContactRepository) {

    fun getContact(id: Int) = contactRepository.getContactDetail(id)

}
