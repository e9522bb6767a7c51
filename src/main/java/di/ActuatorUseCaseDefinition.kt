/*
 * Creates an ActuatorUseCase whose actuator repository is looked up in the Koin scope by the
 * parameter's type; injection parameters are ignored.
 */
package di

import actuator.ActuatorUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActuatorUseCaseDefinition : Lambda<ActuatorUseCase>(2), Function2<Scope, ParametersHolder, ActuatorUseCase> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ActuatorUseCase {
        return ActuatorUseCase(actuatorRepository = scope.get())
    }
}
