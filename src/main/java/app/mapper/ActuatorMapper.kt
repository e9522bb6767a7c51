/*
 * Builds an Actuator model from ActuatorData by copying fields one to one, with a null room number
 * turned into an empty string.
 */
package app.mapper

import app.model.ActuatorData
import app.model2.Actuator
import app.repository2.AlarmSiteRepository
import org.koin.core.component.KoinComponent

class ActuatorMapper(
    private val groupRepository: AlarmSiteRepository,
    private val tagMapper: TagMapper
) : KoinComponent {
    /**
     * All values come from the passed data, so the result holds no repository state.
     */
    fun toActuator(actuatorData: ActuatorData) = Actuator(
        id = actuatorData.id,
        name = actuatorData.name,
        groupIds = actuatorData.groupIds,
        mainTagId = actuatorData.mainTagId,
        description = actuatorData.description,
        roomNumber = actuatorData.roomNumber ?: "",
        roomLocationId = actuatorData.roomLocationId,
        pictureUrl = actuatorData.pictureUrl
    )
}
