/*
 * Archives the given visitor via the repository's archiveVisitor and returns its LiveData, whose
 * Resource carries no payload (Void).
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class DeleteVisitorUseCase (private val visitorRepository: AdminVisitorRepository) {
    fun deleteVisitor(adminVisitor: AdminVisitor) : LiveData<Resource<Void>> {
        return visitorRepository.archiveVisitor(adminVisitor)
    }
}
