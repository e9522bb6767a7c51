/*
 * Constructs a RightsSyncUseCase around the RightRepository that the Koin scope resolves, ignoring
 * any injection parameters.
 */
package app.di2

import app.contacts.actions.RightsSyncUseCase
import app.repository2.RightRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefD8 : Lambda<RightsSyncUseCase>(2), Function2<Scope, ParametersHolder, RightsSyncUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RightsSyncUseCase {
        // RightRepository is looked up without a qualifier on every invoke, and whether the
        // instance is shared depends on its own definition.
        return RightsSyncUseCase(
            scope.get(
                RightRepository::class,
                null,
                null,
            ),
        )
    }
}
