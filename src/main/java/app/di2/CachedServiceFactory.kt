/*
 * Resolves a PhoneNumberMapper and a PreferenceStore from the scope and builds an
 * AdminContactMapper with them. The declared function type makes AdminContactMapper the type this
 * factory yields.
 */
package app.di2

import app.mapper.AdminContactMapper
import app.mapper.PhoneNumberMapper
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CachedServiceFactory : (Scope, ParametersHolder) -> AdminContactMapper {

    override fun invoke(scope: Scope, params: ParametersHolder): AdminContactMapper =
        AdminContactMapper(
            scope.get(PhoneNumberMapper::class, null, null) as PhoneNumberMapper,
            scope.get(PreferenceStore::class, null, null) as PreferenceStore
        )
}
