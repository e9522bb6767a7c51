/*
 * Returns the access rights that the repository's getVisitorAlarms yields for an id, as LiveData
 * of Resource<List<AccessRight>>.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.repository2.AdminVisitorRepository
import core.result.Resource

class GetVisitorListUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun getVisitorList(id: Int): LiveData<Resource<List<AccessRight>>> {
        return visitorRepository.getVisitorAlarms(id)
    }
}
