/*
 * Maps each emission of the repository's actuator list: the data is filtered, then sorted by name,
 * and copy carries the other Resource fields over. A null or blank search keeps every actuator,
 * and null data stays null. For example, the search "LIGHT" keeps "Lobby light".
 */
package usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Actuator
import app.repository2.AdminActuatorRepository
import core.result.Resource

/**
 * The site's actuators (GET Smart/Actuators), sorted by name; with a search text, only those whose
 * name contains it, ignoring case.
 */
class GetActuatorsUseCase(private val actuatorRepository: AdminActuatorRepository) {
    operator fun invoke(search: String?): LiveData<Resource<List<Actuator>>> =
        Transformations.map(actuatorRepository.getActuatorList()) { resource ->
            resource.copy(data = resource.data
                ?.filter { search.isNullOrBlank() || it.name.contains(search, true) }
                ?.sortedBy { it.name })
        }
}
