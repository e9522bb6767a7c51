/*
 * Builds a GetActuatorsUseCase when Koin invokes this definition, resolving its one constructor
 * dependency from the scope by type.
 */
package app.di2

import app.actuators.GetActuatorsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition03 : (Scope, ParametersHolder) -> GetActuatorsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetActuatorsUseCase {
        return GetActuatorsUseCase(scope.get())
    }
}
