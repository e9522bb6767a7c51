/*
 * Constructs an ActuatorTagsUseCase for Koin, filling its single constructor parameter from the
 * scope by type.
 */
package app.di2

import app.actuators.ActuatorTagsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition30 : (Scope, ParametersHolder) -> ActuatorTagsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): ActuatorTagsUseCase {
        return ActuatorTagsUseCase(scope.get())
    }
}
