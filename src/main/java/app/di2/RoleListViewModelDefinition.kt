/*
 * Builds a RoleListViewModel over the RoleRepository taken from the Koin scope, with no qualifier
 * and no injection parameters involved.
 */
package app.di2

import app.contacts.actions.RoleListViewModel
import app.repository2.RoleRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for RoleListViewModel */
internal object RoleListViewModelDefinition : Function2<Scope, ParametersHolder, RoleListViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): RoleListViewModel {
        return RoleListViewModel(scope.get(RoleRepository::class, null, null))
    }
}
