/*
 * Delegates to the repository's getVisitorDetail, returning LiveData of the AdminVisitor found for
 * the given id.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class GetVisitorDetailUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun getVisitorDetail(id: Int): LiveData<Resource<AdminVisitor>> {
        return visitorRepository.getVisitorDetail(id)
    }
}
