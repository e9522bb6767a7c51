/*
 * Builds a GetVisitorAccessUseCase for Koin from the AdminVisitorRepository found in the calling
 * scope.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.GetVisitorAccessUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefD1 : Lambda<GetVisitorAccessUseCase>(2), Function2<Scope, ParametersHolder, GetVisitorAccessUseCase> {
    /**
     * Ignores parameters, and a missing AdminVisitorRepository definition makes scope.get throw
     * instead of returning null.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetVisitorAccessUseCase {
        return app.visitor.GetVisitorAccessUseCase(
            scope.get(
                AdminVisitorRepository::class,
                null,
                null,
            ),
        )
    }
}
