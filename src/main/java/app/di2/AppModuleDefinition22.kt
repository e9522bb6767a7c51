/*
 * Creates a SiteViewModel for Koin; the constructor takes no arguments, so nothing is resolved
 * from the scope.
 */
package app.di2

import app.site.SiteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition22 : (Scope, ParametersHolder) -> SiteViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): SiteViewModel {
        return SiteViewModel()
    }
}
