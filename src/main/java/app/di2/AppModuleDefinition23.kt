/*
 * Koin definition function that constructs a ProfileRightsViewModel, pulling all of its
 * constructor arguments from the scope.
 */
package app.di2

import app.admin.viewmodel.ProfileRightsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition23 : (Scope, ParametersHolder) -> ProfileRightsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ProfileRightsViewModel {
        // The six scope.get() calls resolve by each argument position's inferred type; a type
        // missing from the graph makes Koin throw here.
        return ProfileRightsViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
