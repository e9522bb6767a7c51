/*
 * Builds a SiteConfigDataRepository and returns it as SiteConfigRepository, so callers of invoke
 * work only against that type.
 */
package app.di2

import app.repository.SiteConfigDataRepository
import app.repository2.SiteConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition16 : (Scope, ParametersHolder) -> SiteConfigRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): SiteConfigRepository {
        // Each of the four scope.get() calls resolves by the type of the matching constructor
        // parameter, in declared order.
        return SiteConfigDataRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
