/*
 * Constructs a CallStatusViewModel on top of the CommunicationRepository that the Koin scope
 * provides. Injection parameters play no part.
 */
package app.di2

import app.contacts.actions.CallStatusViewModel
import app.repository2.CommunicationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for CallStatusViewModel */
internal object CallStatusViewModelDefinition : Function2<Scope, ParametersHolder, CallStatusViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): CallStatusViewModel {
        return CallStatusViewModel(scope.get(CommunicationRepository::class, null, null))
    }
}
