/*
 * Builds an ActuatorMapper for Koin.
 */
package app.di2

import app.mapper.ActuatorMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition25 : (Scope, ParametersHolder) -> ActuatorMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): ActuatorMapper {
        // Both constructor arguments are resolved from the scope by the type Kotlin infers for
        // each position.
        return ActuatorMapper(
            scope.get(),
            scope.get(),
        )
    }
}
