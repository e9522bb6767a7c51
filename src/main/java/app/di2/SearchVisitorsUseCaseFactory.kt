/*
 * Builds a SearchVisitorsUseCase on top of the AdminVisitorRepository found in the scope. No
 * qualifier and no parameters are involved in the lookup.
 */
package app.di2

import app.repository2.AdminVisitorRepository
import org.koin.core.scope.Scope
import app.visitor.SearchVisitorsUseCase
import org.koin.core.parameter.ParametersHolder

internal object SearchVisitorsUseCaseFactory : (Scope, ParametersHolder) -> SearchVisitorsUseCase {

    override fun invoke(scope: Scope, params: ParametersHolder): SearchVisitorsUseCase =
        SearchVisitorsUseCase(scope.get(AdminVisitorRepository::class, null, null) as AdminVisitorRepository)
}
