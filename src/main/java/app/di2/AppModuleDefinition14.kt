/*
 * Builds a PersonViewModel for Koin.
 */
package app.di2

import app.persons.PersonViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition14 : (Scope, ParametersHolder) -> PersonViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PersonViewModel {
        // Both arguments come from scope.get(), each resolved by the type Kotlin infers for its
        // constructor position.
        return PersonViewModel(
            scope.get(),
            scope.get(),
        )
    }
}
