/*
 * Takes a right repository as a private property, and its class body is empty.
 */
package app.contacts.actions

import app.repository2.RightRepository

class RightsMonitorUseCase(private val rightRepository: RightRepository) {
}
