/*
 * Creates an NfcSessionViewModel whose only dependency is the UserSessionRepository resolved from
 * the scope. The NFC event and radio view model factories resolve the same repository type.
 */
package app.di2

import app.contacts.actions.NfcSessionViewModel
import app.repository2.UserSessionRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ModelWrapperFactory : (Scope, ParametersHolder) -> NfcSessionViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): NfcSessionViewModel =
        NfcSessionViewModel(scope.get(UserSessionRepository::class, null, null) as UserSessionRepository)
}
