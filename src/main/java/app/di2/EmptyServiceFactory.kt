/*
 * Constructs a LocationMapper with no arguments, so each invocation yields a new instance
 * regardless of what the scope contains.
 */
package app.di2

import app.mapper.LocationMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object EmptyServiceFactory : (Scope, ParametersHolder) -> LocationMapper {

    override fun invoke(scope: Scope, params: ParametersHolder): LocationMapper =
        LocationMapper()
}
