/*
 * invoke hands the id and the group list to updateActuatorGroups and returns the repository's
 * LiveData, whose data is a list of groups.
 */
package usecases

import androidx.lifecycle.LiveData
import app.model2.Group
import app.repository2.AdminActuatorRepository
import core.result.Resource

/** Saves the actuator's groups (PUT Smart/Persons/{id}/Groups). */
class UpdateGroupsUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(id: Int, groups: List<Group>): LiveData<Resource<List<Group>>> = actuatorRepository.updateActuatorGroups(id, groups)
}
