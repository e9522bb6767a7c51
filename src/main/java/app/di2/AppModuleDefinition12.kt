/*
 * Koin factory function that creates a GetActuatorUseCase, getting its only dependency from the
 * scope by the parameter's type.
 */
package app.di2

import app.actuators.GetActuatorUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition12 : (Scope, ParametersHolder) -> GetActuatorUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetActuatorUseCase {
        return GetActuatorUseCase(scope.get())
    }
}
