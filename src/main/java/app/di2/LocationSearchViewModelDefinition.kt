/*
 * Creates a LocationSearchViewModel backed by the SiteRepository from the Koin scope. The same
 * SiteRepository lookup also serves LocationListViewModel.
 */
package app.di2

import app.contacts.actions.LocationSearchViewModel
import app.repository2.SiteRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for LocationSearchViewModel */
internal object LocationSearchViewModelDefinition : Function2<Scope, ParametersHolder, LocationSearchViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): LocationSearchViewModel {
        return LocationSearchViewModel(scope.get(SiteRepository::class, null, null))
    }
}
