/*
 * Builds a RemoveVisitorUseCase for Koin from the unqualified AdminVisitorRepository binding in
 * the calling scope.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.RemoveVisitorUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefF2 : Lambda<RemoveVisitorUseCase>(2), Function2<Scope, ParametersHolder, RemoveVisitorUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoveVisitorUseCase {
        // A missing repository definition makes scope.get throw before the constructor runs, so
        // this never returns a partly built use case.
        return app.visitor.RemoveVisitorUseCase(
            scope.get(
                AdminVisitorRepository::class,
                null,
                null,
            ),
        )
    }
}
