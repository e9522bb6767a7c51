/*
 * Returns the repository's getVisitorProfile result for a visitor id: a LiveData of Resource
 * wrapping a PersonTag.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.PersonTag
import app.repository2.AdminVisitorRepository
import core.result.Resource

class GetVisitorAccessUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun getVisitorAccess(id: Int): LiveData<Resource<PersonTag>> {
        return visitorRepository.getVisitorProfile(id)
    }
}
