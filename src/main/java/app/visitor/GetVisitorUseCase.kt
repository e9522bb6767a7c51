package app.visitor

import androidx.lifecycle.LiveData
import app.model2.Visitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

/**
 * Use Case for fetching a single visitor by ID
 */
class GetVisitorUseCase(
    private val visitorRepository: AdminVisitorRepository
) {
    /**
     * @param id The id of the visitor to fetch
     * @return LiveData with the visitor
     */
    fun getVisitor(id: Int): LiveData<Resource<Visitor>> {
        // Passes the repository result through unchanged.
        return visitorRepository.getVisitor(id)
    }
}
