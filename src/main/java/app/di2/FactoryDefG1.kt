/*
 * Creates a GetVisitorStatusUseCase by pulling the AdminVisitorRepository out of the Koin scope
 * given to invoke.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.GetVisitorStatusUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefG1 : Lambda<GetVisitorStatusUseCase>(2), Function2<Scope, ParametersHolder, GetVisitorStatusUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetVisitorStatusUseCase {
        // No qualifier is passed, so the unnamed AdminVisitorRepository definition is the one
        // injected.
        return app.visitor.GetVisitorStatusUseCase(
            scope.get(
                AdminVisitorRepository::class,
                null,
                null,
            ),
        )
    }
}
