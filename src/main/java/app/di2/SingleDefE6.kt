/*
 * Supplies the app.repository2 RoleRepository as a RoleDataRepository assembled from ApiClient,
 * LocalStorageRepository, RoleMapper and the app.contact.db role store, all resolved from Koin.
 */
package app.di2

import app.contact.db.RoleRepository as ContactRoleRepository
import app.mapper.RoleMapper
import app.network.ApiClient
import app.repository.RoleDataRepository
import app.repository2.LocalStorageRepository
import app.repository2.RoleRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefE6 : Lambda<RoleRepository>(2), Function2<Scope, ParametersHolder, RoleRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RoleRepository {
        // Two unrelated types share the name RoleRepository. The app.contact.db one is imported as
        // ContactRoleRepository and looked up for roleDao, while the return type is the
        // app.repository2 one.
        return RoleDataRepository(
            networkInstance = scope.get(
                ApiClient::class,
                null,
                null,
            ),
            enumRepository = scope.get(
                LocalStorageRepository::class,
                null,
                null,
            ),
            roleMapper = scope.get(
                RoleMapper::class,
                null,
                null,
            ),
            roleDao = scope.get(
                ContactRoleRepository::class,
                null,
                null,
            ),
        )
    }
}
