/*
 * Koin factory for the visitor repository that resolves an API client, the staff-data,
 * admin-visitor, access-right and tag mappers and the preference store, then returns the
 * app.repository class typed as the app.repository2 AdminVisitorRepository contract.
 */
package app.di2

import app.mapper.AccessRightMapper
import app.mapper.AdminVisitorMapper
import app.mapper.StaffDataMapper
import app.mapper.TagMapper
import app.network.ApiClient
import app.repository.AdminVisitorRepository
import app.repository2.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionServiceDefinition : (Scope, ParametersHolder) -> app.repository2.AdminVisitorRepository {
    override operator fun invoke(scope: Scope, params: ParametersHolder): app.repository2.AdminVisitorRepository {
        // The mapper order here differs from the staff repository's and must follow this
        // constructor.
        return AdminVisitorRepository(
            scope.get(ApiClient::class, null, null),
            scope.get(StaffDataMapper::class, null, null),
            scope.get(AdminVisitorMapper::class, null, null),
            scope.get(AccessRightMapper::class, null, null),
            scope.get(TagMapper::class, null, null),
            scope.get(PreferenceStore::class, null, null)
        )
    }
}
