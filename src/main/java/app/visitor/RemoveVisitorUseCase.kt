/*
 * Deletes the given visitor through the repository's deleteVisitor, returning its LiveData of a
 * payload-free Resource<Void>.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class RemoveVisitorUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun removeVisitor(adminVisitor: AdminVisitor) : LiveData<Resource<Void>> {
        return visitorRepository.deleteVisitor(adminVisitor)
    }

}
