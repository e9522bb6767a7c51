/*
 * Sends the edited visitor to the repository's updateVisitor and returns its LiveData carrying the
 * updated AdminVisitor.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class UpdateVisitorUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun updateVisitor(adminVisitor: AdminVisitor) : LiveData<Resource<AdminVisitor>> {
        return visitorRepository.updateVisitor(adminVisitor)
    }
}
