/*
 * Koin factory that builds the staff repository by resolving an API client, the staff-data, tag,
 * access-right, role and admin-staff mappers and the preference store from the calling scope, then
 * returns the app.repository class typed as the app.repository2 contract that callers ask for.
 */
package app.di2

import app.mapper.AccessRightMapper
import app.mapper.AdminStaffMapper
import app.mapper.RoleMapper
import app.mapper.StaffDataMapper
import app.mapper.TagMapper
import app.network.ApiClient
import app.repository.AdminStaffRepository
import app.repository2.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountServiceDefinition : (Scope, ParametersHolder) -> app.repository2.AdminStaffRepository {
    override operator fun invoke(scope: Scope, params: ParametersHolder): app.repository2.AdminStaffRepository {
        // The arguments are positional, so this order must track the constructor's parameter
        // order.
        return AdminStaffRepository(
            scope.get(ApiClient::class, null, null),
            scope.get(StaffDataMapper::class, null, null),
            scope.get(TagMapper::class, null, null),
            scope.get(AccessRightMapper::class, null, null),
            scope.get(RoleMapper::class, null, null),
            scope.get(AdminStaffMapper::class, null, null),
            scope.get(PreferenceStore::class, null, null)
        )
    }
}
