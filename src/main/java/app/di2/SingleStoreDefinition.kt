/*
 * Koin factory that takes nothing from the scope or parameters and constructs SmartwatchMapper
 * directly.
 */
package app.di2

import app.mapper.SmartwatchMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleStoreDefinition : (Scope, ParametersHolder) -> SmartwatchMapper {
    override operator fun invoke(scope: Scope, params: ParametersHolder): SmartwatchMapper {
        return SmartwatchMapper()
    }
}
