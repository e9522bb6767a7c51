/*
 * Builds an NfcEventViewModel from the UserSessionRepository in the scope. Nothing from the
 * parameters holder reaches the view model.
 */
package app.di2

import app.contacts.actions.NfcEventViewModel
import app.repository2.UserSessionRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object NfcEventViewModelFactory : (Scope, ParametersHolder) -> NfcEventViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): NfcEventViewModel =
        NfcEventViewModel(scope.get(UserSessionRepository::class, null, null) as UserSessionRepository)
}
