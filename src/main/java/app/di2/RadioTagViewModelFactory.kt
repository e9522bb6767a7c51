/*
 * Wraps the scope's RadioRepository in a new RadioTagViewModel. The repository is the view model's
 * sole constructor argument here.
 */
package app.di2

import app.contacts.actions.RadioTagViewModel
import app.repository2.RadioRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object RadioTagViewModelFactory : (Scope, ParametersHolder) -> RadioTagViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): RadioTagViewModel =
        RadioTagViewModel(scope.get(RadioRepository::class, null, null) as RadioRepository)
}
