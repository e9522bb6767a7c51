/*
 * Creates a LocationListViewModel whose single dependency, the SiteRepository, comes from the Koin
 * scope by class, with no qualifier or parameters.
 */
package app.di2

import app.contacts.actions.LocationListViewModel
import app.repository2.SiteRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for LocationListViewModel */
internal object LocationListViewModelDefinition : Function2<Scope, ParametersHolder, LocationListViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): LocationListViewModel {
        return LocationListViewModel(scope.get(SiteRepository::class, null, null))
    }
}
