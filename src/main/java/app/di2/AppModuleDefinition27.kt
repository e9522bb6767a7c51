/*
 * Produces an AdminResidentUseCase for Koin, taking its one constructor argument from the scope by
 * the parameter's type.
 */
package app.di2

import resident.access.AdminResidentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition27 : (Scope, ParametersHolder) -> AdminResidentUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): AdminResidentUseCase {
        return AdminResidentUseCase(scope.get())
    }
}
