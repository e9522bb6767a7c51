/*
 * Creates an AdminStaffMapper from four other mappers, for phone numbers, tags, roles and access
 * rights, plus the PreferenceStore, all looked up in the Koin scope by class.
 */
package app.di2

import app.mapper.AccessRightMapper
import app.mapper.AdminStaffMapper
import app.mapper.PhoneNumberMapper
import app.mapper.RoleMapper
import app.mapper.TagMapper
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for AdminStaffMapper */
internal object AdminStaffMapperDefinition : Function2<Scope, ParametersHolder, AdminStaffMapper> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AdminStaffMapper {
        // Each get call passes a null qualifier and null parameters, so only the unqualified
        // definition of each type is used. Any missing one makes this call throw.
        return AdminStaffMapper(
            scope.get(PhoneNumberMapper::class, null, null),
            scope.get(TagMapper::class, null, null),
            scope.get(RoleMapper::class, null, null),
            scope.get(AccessRightMapper::class, null, null),
            scope.get(PreferenceStore::class, null, null)
        )
    }
}
