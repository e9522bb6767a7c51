/*
 * Produces a new ActuatorGroupsUseCase per invoke, backed by whatever AdminActuatorRepository the
 * scope passed in resolves to.
 */
package app.di2

import actuator.ActuatorGroupsUseCase
import app.repository2.AdminActuatorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GatewayFactoryDefinition : (Scope, ParametersHolder) -> ActuatorGroupsUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ActuatorGroupsUseCase(scope.get<AdminActuatorRepository>())
}
