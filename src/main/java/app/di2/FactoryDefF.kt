/*
 * Creates a GetNfcEventStatusUseCase for Koin, injecting the UserSessionRepository resolved from
 * the current scope.
 */
package app.di2

import app.contacts.actions.GetNfcEventStatusUseCase
import app.repository2.UserSessionRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefF : Lambda<GetNfcEventStatusUseCase>(2), Function2<Scope, ParametersHolder, GetNfcEventStatusUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetNfcEventStatusUseCase {
        // GetNfcEventsUseCase uses the same UserSessionRepository lookup, so both depend on that
        // one binding being defined without a qualifier.
        return app.contacts.actions.GetNfcEventStatusUseCase(
            scope.get(
                UserSessionRepository::class,
                null,
                null,
            ),
        )
    }
}
