/*
 * invoke passes the id straight to the repository's getActuator and returns that LiveData
 * unchanged, with nothing mapped or checked here.
 */
package usecases

import androidx.lifecycle.LiveData
import app.model2.Actuator
import app.repository2.AdminActuatorRepository
import core.result.Resource

/** Archives the actuator: the repository call that sends DELETE Smart/Actuators/{id}/Archive. */
class ArchiveActuatorUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(id: Int): LiveData<Resource<Actuator>> = actuatorRepository.getActuator(id)
}
