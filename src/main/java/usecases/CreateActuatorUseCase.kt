/*
 * invoke hands the actuator to the repository's createActuator and returns its LiveData unchanged;
 * the answer arrives there as a Resource of AdminActuator.
 */
package usecases

import androidx.lifecycle.LiveData
import actuator.AdminActuator
import app.repository2.AdminActuatorRepository
import core.result.Resource

/** Creates the actuator on the server (POST Smart/Admin/Actuator). */
class CreateActuatorUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(adminActuator: AdminActuator): LiveData<Resource<AdminActuator>> = actuatorRepository.createActuator(adminActuator)
}
