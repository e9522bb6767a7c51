/*
 * Fetches the access rights that the repository's getVisitorAlarmsFor returns for the given
 * visitor, passing its LiveData of Resource<List<AccessRight>> straight through.
 */
package app.visitor

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.model2.AdminVisitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class GetAdminVisitorListUseCase (private val visitorRepository: AdminVisitorRepository) {
    fun getAdminVisitorList(adminVisitor: AdminVisitor) : LiveData<Resource<List<AccessRight>>> {
        return visitorRepository.getVisitorAlarmsFor(adminVisitor)
    }
}
