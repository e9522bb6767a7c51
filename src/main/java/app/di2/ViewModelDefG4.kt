/*
 * Produces a ContactsViewModel from the ContactSearch instance that the Koin scope resolves,
 * passing no qualifier or parameters.
 */
package app.di2

import app.contacts.ContactSearch
import app.contacts2.ContactsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelDefG4 : Lambda<ContactsViewModel>(2), Function2<Scope, ParametersHolder, ContactsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContactsViewModel {
        // Each invoke builds a new ContactsViewModel object around the resolved ContactSearch.
        return ContactsViewModel(
            scope.get(
                ContactSearch::class,
                null,
                null,
            ),
        )
    }
}
