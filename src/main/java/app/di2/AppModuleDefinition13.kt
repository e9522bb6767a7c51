/*
 * Constructs an OngoingCallViewModel for Koin, obtaining every one of its constructor arguments
 * from the scope it is given.
 */
package app.di2

import ongoingcall.viewmodel.OngoingCallViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition13 : (Scope, ParametersHolder) -> OngoingCallViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): OngoingCallViewModel {
        // Ten scope.get() calls, each resolved by the type inferred for its argument position; a
        // type without a definition makes Koin throw when this runs.
        return OngoingCallViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
