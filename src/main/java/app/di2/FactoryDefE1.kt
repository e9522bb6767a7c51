/*
 * Creates a GetAdminVisitorListUseCase for Koin by resolving an unqualified AdminVisitorRepository
 * from the scope passed into invoke.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.GetAdminVisitorListUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefE1 : Lambda<GetAdminVisitorListUseCase>(2), Function2<Scope, ParametersHolder, GetAdminVisitorListUseCase> {
    /**
     * Parameters supplied by the caller are accepted to fit the Function2 shape but are never
     * read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetAdminVisitorListUseCase {
        return app.visitor.GetAdminVisitorListUseCase(
            scope.get(
                AdminVisitorRepository::class,
                null,
                null,
            ),
        )
    }
}
