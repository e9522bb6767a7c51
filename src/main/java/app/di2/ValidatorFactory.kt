/*
 * Builds an ActuatorUseCase around the AdminActuatorRepository resolved from the scope. Call-time
 * parameters are ignored.
 */
package app.di2

import app.repository2.AdminActuatorRepository
import app.admin.actuators.ActuatorUseCase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ValidatorFactory : (Scope, ParametersHolder) -> ActuatorUseCase {

    override fun invoke(scope: Scope, params: ParametersHolder): ActuatorUseCase =
        ActuatorUseCase(scope.get(AdminActuatorRepository::class, null, null) as AdminActuatorRepository)
}
