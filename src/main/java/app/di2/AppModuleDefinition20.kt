/*
 * Koin factory function producing an AdminContactFetcher, with its single dependency resolved from
 * the scope by inferred type.
 */
package app.di2

import app.contacts.AdminContactFetcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition20 : (Scope, ParametersHolder) -> AdminContactFetcher {
    override fun invoke(scope: Scope, params: ParametersHolder): AdminContactFetcher {
        return AdminContactFetcher(scope.get())
    }
}
