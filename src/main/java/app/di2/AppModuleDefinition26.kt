/*
 * Builds a GetEnumValueUseCase when Koin calls this definition, resolving its single constructor
 * dependency from the scope by type.
 */
package app.di2

import app.contacts.actions.GetEnumValueUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition26 : (Scope, ParametersHolder) -> GetEnumValueUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetEnumValueUseCase {
        return GetEnumValueUseCase(scope.get())
    }
}
