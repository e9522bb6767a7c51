/*
 * Takes a resident repository as a private property, and its class body is empty.
 */
package app.contacts.actions

import app.repository2.AdminResidentRepository

class ResidentStatusUseCase(private val residentRepository: AdminResidentRepository) {
}
