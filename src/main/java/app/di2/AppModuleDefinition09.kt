/*
 * Koin definition function that builds a SmartwatchViewModel, resolving its single constructor
 * dependency from the scope by type.
 */
package app.di2

import app.contacts.actions.SmartwatchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition09 : (Scope, ParametersHolder) -> SmartwatchViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): SmartwatchViewModel {
        return SmartwatchViewModel(scope.get())
    }
}
