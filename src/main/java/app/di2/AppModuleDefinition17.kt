/*
 * Koin definition function that builds an IsSelfContactUseCase, resolving its one constructor
 * dependency from the scope by type.
 */
package app.di2

import app.contacts.actions.IsSelfContactUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition17 : (Scope, ParametersHolder) -> IsSelfContactUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): IsSelfContactUseCase {
        return IsSelfContactUseCase(scope.get())
    }
}
