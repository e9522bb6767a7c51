/*
 * Looks up a visitor record by id through the repository's getVisitorRecord and hands back its
 * LiveData result unchanged.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class GetAdminVisitorByIdUseCase (private val visitorRepository: AdminVisitorRepository) {
    fun getAdminVisitorById(id: Int): LiveData<Resource<AdminVisitor>> {
        return visitorRepository.getVisitorRecord(id)
    }
}
