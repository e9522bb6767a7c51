/*
 * Supplies an UpdateVisitorUseCase wired to the AdminVisitorRepository found in the Koin scope.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.UpdateVisitorUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefF1 : Lambda<UpdateVisitorUseCase>(2), Function2<Scope, ParametersHolder, UpdateVisitorUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateVisitorUseCase {
        // Each invoke resolves the repository again and constructs a fresh use case object around
        // it.
        return app.visitor.UpdateVisitorUseCase(
            scope.get(
                AdminVisitorRepository::class,
                null,
                null,
            ),
        )
    }
}
