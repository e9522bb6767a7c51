/*
 * Koin factory for MessageListViewModel that passes the message-center repository and the
 * preference store from the calling scope, in constructor order, each with no qualifier so the
 * default binding is used.
 */
package app.di2

import app.contacts.actions.MessageListViewModel
import app.repository2.MessageCenterRepository
import app.repository2.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileUseCaseDefinition : (Scope, ParametersHolder) -> MessageListViewModel {
    override operator fun invoke(scope: Scope, params: ParametersHolder): MessageListViewModel {
        return MessageListViewModel(
            scope.get(MessageCenterRepository::class, null, null),
            scope.get(PreferenceStore::class, null, null)
        )
    }
}
