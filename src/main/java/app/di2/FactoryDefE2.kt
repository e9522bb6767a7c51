/*
 * Supplies a DeleteVisitorUseCase whose only dependency is the AdminVisitorRepository looked up in
 * the Koin scope.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.DeleteVisitorUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefE2 : Lambda<DeleteVisitorUseCase>(2), Function2<Scope, ParametersHolder, DeleteVisitorUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeleteVisitorUseCase {
        // If no AdminVisitorRepository definition is reachable from this scope, scope.get throws
        // and no use case is built.
        return app.visitor.DeleteVisitorUseCase(
            scope.get(
                AdminVisitorRepository::class,
                null,
                null,
            ),
        )
    }
}
