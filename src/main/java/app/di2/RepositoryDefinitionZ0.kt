/*
 * Koin factory that builds GetAdminVisitorUseCase around the default app.repository2
 * AdminVisitorRepository binding resolved from the calling scope.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import app.visitor.GetAdminVisitorUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinitionZ0: (Scope, ParametersHolder) -> GetAdminVisitorUseCase {
    override operator fun invoke(scope: Scope, params: ParametersHolder): GetAdminVisitorUseCase {
        return GetAdminVisitorUseCase(
            scope.get(AdminVisitorRepository::class, null, null)
        )
    }
}
