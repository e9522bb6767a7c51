/*
 * Builds an AdminResidentMapper for Koin by resolving six collaborators from the calling scope and
 * passing them to the constructor in its parameter order. The object is itself a function value,
 * so it can serve directly as a definition's factory lambda.
 */
package app.di2

import app.mapper.AccessRightMapper
import app.mapper.AdminResidentMapper
import app.mapper.GroupMapper
import app.mapper.PhoneNumberMapper
import app.mapper.SmartwatchMapper
import app.mapper.TagMapper
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AdminResidentMapperFactory : (Scope, ParametersHolder) -> AdminResidentMapper {

    /**
     * Each lookup is by type with no qualifier, and the parameters holder is not read, so the
     * mapper depends only on what the scope resolves.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AdminResidentMapper =
        AdminResidentMapper(
            scope.get(GroupMapper::class, null, null) as GroupMapper,
            scope.get(PhoneNumberMapper::class, null, null) as PhoneNumberMapper,
            scope.get(TagMapper::class, null, null) as TagMapper,
            scope.get(SmartwatchMapper::class, null, null) as SmartwatchMapper,
            scope.get(AccessRightMapper::class, null, null) as AccessRightMapper,
            scope.get(PreferenceStore::class, null, null) as PreferenceStore
        )
}
