/*
 * Supplies a DismissVisitorUseCase to Koin, built around the AdminVisitorRepository resolved from
 * the scope.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.DismissVisitorUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefG2 : Lambda<DismissVisitorUseCase>(2), Function2<Scope, ParametersHolder, DismissVisitorUseCase> {
    /**
     * The parameters holder is part of the Function2 signature Koin expects, but it is not
     * consulted here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DismissVisitorUseCase {
        return app.visitor.DismissVisitorUseCase(
            scope.get(
                AdminVisitorRepository::class,
                null,
                null,
            ),
        )
    }
}
