/*
 * Supplies an AdminActuatorRepository by constructing an ActuatorDataRepository from five
 * collaborators that the Koin scope resolves by class, with no qualifier and no injection
 * parameters.
 */
package app.di2

import app.mapper.ActuatorMapper
import app.mapper.AdminActuatorMapper
import app.mapper.GroupMapper
import app.network.ApiClient
import app.repository.ActuatorDataRepository
import app.repository2.AdminActuatorRepository
import app.repository2.AlarmSiteRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for ActuatorDataRepository */
internal object AdminActuatorRepositoryDefinition : Function2<Scope, ParametersHolder, AdminActuatorRepository> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AdminActuatorRepository {
        // Kotlin evaluates the arguments left to right in constructor order. If any of the five
        // types has no definition in the scope, Koin throws and no repository is built.
        return ActuatorDataRepository(
            scope.get(ApiClient::class, null, null),
            scope.get(ActuatorMapper::class, null, null),
            scope.get(AdminActuatorMapper::class, null, null),
            scope.get(GroupMapper::class, null, null),
            scope.get(AlarmSiteRepository::class, null, null)
        )
    }
}
