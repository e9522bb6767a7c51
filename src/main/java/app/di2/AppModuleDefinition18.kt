/*
 * Creates an AccessRightsUseCase when Koin invokes this definition, taking its single constructor
 * argument from the scope by type.
 */
package app.di2

import resident.access.AccessRightsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition18 : (Scope, ParametersHolder) -> AccessRightsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): AccessRightsUseCase {
        return AccessRightsUseCase(scope.get())
    }
}
