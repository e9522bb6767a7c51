/*
 * Creates an ActuatorTagsUseCase on each invoke over the scope's AdminActuatorRepository, the same
 * type GatewayFactoryDefinition resolves.
 */
package app.di2

import actuator.ActuatorTagsUseCase
import app.repository2.AdminActuatorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ManagerFactoryDefinition : (Scope, ParametersHolder) -> ActuatorTagsUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ActuatorTagsUseCase(scope.get<AdminActuatorRepository>())
}
