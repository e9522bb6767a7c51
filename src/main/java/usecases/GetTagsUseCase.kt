/*
 * invoke forwards the id to the repository's getActuatorTags and returns that LiveData untouched,
 * with no mapping here.
 */
package usecases

import androidx.lifecycle.LiveData
import actuator.AdminActuatorTags
import app.repository2.AdminActuatorRepository
import core.result.Resource

/** The actuator's tags (GET Smart/Actuators/{id}/Tags). */
class GetTagsUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(id: Int): LiveData<Resource<AdminActuatorTags>> = actuatorRepository.getActuatorTags(id)
}
