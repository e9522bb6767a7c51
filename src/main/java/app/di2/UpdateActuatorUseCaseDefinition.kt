/*
 * Builds an UpdateActuatorUseCase on the AdminActuatorRepository from the Koin scope. That type is
 * defined elsewhere in this package as an ActuatorDataRepository.
 */
package app.di2

import app.actuator.usecase.UpdateActuatorUseCase
import app.repository2.AdminActuatorRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for UpdateActuatorUseCase */
internal object UpdateActuatorUseCaseDefinition : Function2<Scope, ParametersHolder, UpdateActuatorUseCase> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): UpdateActuatorUseCase {
        return UpdateActuatorUseCase(scope.get(AdminActuatorRepository::class, null, null))
    }
}
