/*
 * Constructs a PersonListViewModel over the StaffListRepository resolved from the Koin scope,
 * ignoring whatever parameters the caller supplies.
 */
package app.di2

import app.contacts.actions.PersonListViewModel
import app.repository2.StaffListRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for PersonListViewModel */
internal object PersonListViewModelDefinition : Function2<Scope, ParametersHolder, PersonListViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): PersonListViewModel {
        return PersonListViewModel(scope.get(StaffListRepository::class, null, null))
    }
}
