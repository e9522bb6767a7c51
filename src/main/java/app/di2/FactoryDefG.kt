/*
 * Provides a GetNfcEventsUseCase whose sole constructor argument is the UserSessionRepository
 * resolved through Koin.
 */
package app.di2

import app.contacts.actions.GetNfcEventsUseCase
import app.repository2.UserSessionRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefG : Lambda<GetNfcEventsUseCase>(2), Function2<Scope, ParametersHolder, GetNfcEventsUseCase> {
    /**
     * Koin supplies the scope and parameters at resolution time, but only the scope is used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetNfcEventsUseCase {
        return app.contacts.actions.GetNfcEventsUseCase(
            scope.get(
                UserSessionRepository::class,
                null,
                null,
            ),
        )
    }
}
