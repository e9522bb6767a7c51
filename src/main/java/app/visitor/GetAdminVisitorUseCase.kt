/*
 * Calls the repository's createVisitor with the given visitor and returns the created AdminVisitor
 * as the repository's LiveData result.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class GetAdminVisitorUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun getAdminVisitor(adminVisitor: AdminVisitor): LiveData<Resource<AdminVisitor>> {
        return visitorRepository.createVisitor(adminVisitor)
    }
}
