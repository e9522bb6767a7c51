package app.di2

import app.contacts.actions.PersonListViewModel
import app.repository2.StaffListRepository
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of factory for PersonListViewModel */
internal object PersonListViewModelDefinition : Function2<Scope, a_2, PersonListViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): PersonListViewModel {
        // Resolves StaffListRepository from the scope; the definition argument is ignored and has
        // no effect on the result.
        return PersonListViewModel(scope.get(StaffListRepository::class, null, null))
    }
}
