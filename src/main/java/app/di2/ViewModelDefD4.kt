/*
 * Creates a ResidentListViewModel whose constructor takes a ResidentSearchViewModel, which is
 * resolved from the Koin scope rather than built here.
 */
package app.di2

import app.contacts.actions.ResidentSearchViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import residents.ResidentListViewModel

internal object ViewModelDefD4 : Lambda<ResidentListViewModel>(2), Function2<Scope, ParametersHolder, ResidentListViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ResidentListViewModel {
        // A missing ResidentSearchViewModel definition makes scope.get throw before construction.
        return ResidentListViewModel(
            scope.get(
                ResidentSearchViewModel::class,
                null,
                null,
            ),
        )
    }
}
