/*
 * Makes the same repository call as UpdateBaseInfoUseCase: updateActuator with the id and the
 * whole base info, so the room is sent together with every other base field.
 */
package usecases

import androidx.lifecycle.LiveData
import actuator.AdminActuatorBaseInfo
import app.repository2.AdminActuatorRepository
import core.result.Resource

/** Saves the actuator's room, which travels in its base info (PUT Smart/Admin/Actuator/{id}/BaseInfos). */
class UpdateLocationUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(id: Int, adminActuatorBaseInfo: AdminActuatorBaseInfo): LiveData<Resource<Void>> =
        actuatorRepository.updateActuator(id, adminActuatorBaseInfo)
}
