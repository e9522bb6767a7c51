/*
 * Produces an NfcRadioViewModel wired to the scope's UserSessionRepository. Parameters passed at
 * injection time are left unread.
 */
package app.di2

import app.contacts.actions.NfcRadioViewModel
import app.repository2.UserSessionRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object NfcRadioViewModelFactory : (Scope, ParametersHolder) -> NfcRadioViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): NfcRadioViewModel =
        NfcRadioViewModel(scope.get(UserSessionRepository::class, null, null) as UserSessionRepository)
}
