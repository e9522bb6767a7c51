/*
 * Builds an AdminVisitorMapper from PhoneNumberMapper, TagMapper, AccessRightMapper and
 * PreferenceStore instances, each pulled from the Koin scope by an unqualified lookup.
 */
package app.di2

import app.mapper.AccessRightMapper
import app.mapper.AdminVisitorMapper
import app.mapper.PhoneNumberMapper
import app.mapper.TagMapper
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefE8 : Lambda<AdminVisitorMapper>(2), Function2<Scope, ParametersHolder, AdminVisitorMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdminVisitorMapper {
        // The arguments are named, so each lookup binds by parameter name rather than position.
        // The lookups run in the order written, and the first type lacking a definition makes
        // scope.get throw.
        return AdminVisitorMapper(
            phoneNumbersMapper = scope.get(
                PhoneNumberMapper::class,
                null,
                null,
            ),
            tagMapper = scope.get(
                TagMapper::class,
                null,
                null,
            ),
            accessRightMapper = scope.get(
                AccessRightMapper::class,
                null,
                null,
            ),
            preferencesRepository = scope.get(
                PreferenceStore::class,
                null,
                null,
            ),
        )
    }
}
