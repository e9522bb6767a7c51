package app.di2

import app.contacts.actions.RoleListViewModel
import app.repository2.RoleRepository
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of factory for RoleListViewModel */
internal object RoleListViewModelDefinition : Function2<Scope, a_2, RoleListViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): RoleListViewModel {
        // Resolves RoleRepository from the scope; the definition argument is ignored and not
        // passed on.
        return RoleListViewModel(scope.get(RoleRepository::class, null, null))
    }
}
