/*
 * Returns the resident repository's result for one resident id, with its type taken from that
 * call.
 */
package app.contacts.actions

import app.repository2.AdminResidentRepository

class GetResidentUseCase(private val residentRepository: AdminResidentRepository) {

    fun getResident(id: Int) = residentRepository.getResident(id)

}
