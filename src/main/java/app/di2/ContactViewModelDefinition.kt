/*
 * Creates the ContactViewModel from nine scope-resolved collaborators. They are local storage and
 * picture repositories, contact id and by-id loaders, an admin contact refresher and fetcher, the
 * preference store, a rights check use case and a person lookup by name. Koin invokes this object
 * with the active scope. Each dependency is found by class with no qualifier, and the supplied
 * parameters are never read.
 */
package app.di2

import app.contact2.ContactViewModel
import app.contacts.AdminContactFetcher
import app.contacts.AdminContactRefresher
import app.contacts.ContactByIdLoader
import app.contacts.ContactIdLoader
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.HasRightUseCase
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of view model for ContactViewModel */
internal object ContactViewModelDefinition : Function2<Scope, ParametersHolder, ContactViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ContactViewModel {
        // Argument order follows the ContactViewModel constructor. The loaders, refresher and
        // fetcher must each have their own definitions in the scope, otherwise this lookup throws
        // before the view model exists.
        return ContactViewModel(
            scope.get(LocalStorageRepository::class, null, null),
            scope.get(PictureRepository::class, null, null),
            scope.get(ContactIdLoader::class, null, null),
            scope.get(AdminContactRefresher::class, null, null),
            scope.get(AdminContactFetcher::class, null, null),
            scope.get(ContactByIdLoader::class, null, null),
            scope.get(PreferenceStore::class, null, null),
            scope.get(HasRightUseCase::class, null, null),
            scope.get(GetPersonByNameUseCase::class, null, null)
        )
    }
}
