/*
 * invoke forwards the id to the repository's get and returns its LiveData as it is, without
 * mapping or caching.
 */
package usecases

import androidx.lifecycle.LiveData
import actuator.AdminActuator
import app.repository2.AdminActuatorRepository
import core.result.Resource

/** The actuator as the administration edits it (GET Smart/Admin/Actuator/{id}). */
class GetActuatorUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(id: Int): LiveData<Resource<AdminActuator>> = actuatorRepository.get(id)
}
