/*
 * Gives a new ActuatorLoader the AdminActuatorRepository found in the scope passed to invoke,
 * building one per call.
 */
package app.di2

import actuator.ActuatorLoader
import app.repository2.AdminActuatorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MapperFactoryDefinition : (Scope, ParametersHolder) -> ActuatorLoader {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ActuatorLoader(scope.get<AdminActuatorRepository>())
}
