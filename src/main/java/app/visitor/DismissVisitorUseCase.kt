/*
 * Restores the given visitor via the repository's restoreVisitor, returning the repository's
 * LiveData of a payload-free Resource<Void>.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class DismissVisitorUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun dismissVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Void>> {
        return visitorRepository.restoreVisitor(adminVisitor)
    }
}
