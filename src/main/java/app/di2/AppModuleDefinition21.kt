/*
 * Constructs an ActuatorSummaryUseCase for Koin, obtaining its one constructor argument from the
 * scope by the parameter's type.
 */
package app.di2

import app.actuators.ActuatorSummaryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition21 : (Scope, ParametersHolder) -> ActuatorSummaryUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): ActuatorSummaryUseCase {
        return ActuatorSummaryUseCase(scope.get())
    }
}
