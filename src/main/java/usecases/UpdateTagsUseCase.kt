/*
 * invoke forwards the id and the tags to updateActuatorTags and returns the repository's LiveData,
 * whose data is a tags object of the same type.
 */
package usecases

import androidx.lifecycle.LiveData
import actuator.AdminActuatorTags
import app.repository2.AdminActuatorRepository
import core.result.Resource

/** Saves the actuator's tags (PUT Smart/Actuators/{id}/Tags). */
class UpdateTagsUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(id: Int, adminActuatorTags: AdminActuatorTags): LiveData<Resource<AdminActuatorTags>> =
        actuatorRepository.updateActuatorTags(id, adminActuatorTags)
}
