/*
 * Passes the given visitor to the repository's getVisitorRoles and returns the resulting LiveData
 * of a Resource wrapping a PersonTag.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.model2.PersonTag
import app.repository2.AdminVisitorRepository
import core.result.Resource

class GetVisitorStatusUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun getVisitorStatus(adminVisitor: AdminVisitor): LiveData<Resource<PersonTag>> {
        return visitorRepository.getVisitorRoles(adminVisitor)
    }
}
