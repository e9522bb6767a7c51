/*
 * Builds a MessageDataRepository and hands it out typed as MessageCenterRepository, so callers of
 * invoke see only that type.
 */
package app.di2

import app.repository.MessageDataRepository
import app.repository2.MessageCenterRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition07 : (Scope, ParametersHolder) -> MessageCenterRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): MessageCenterRepository {
        // The five scope.get() calls resolve by each constructor parameter's type, in the
        // constructor's declared order.
        return MessageDataRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
