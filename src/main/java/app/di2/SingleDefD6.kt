/*
 * Builds the AlarmSiteRepository binding as a GroupDataRepository, resolving its ApiClient,
 * PreferenceStore, GroupMapper and GroupRepository from the Koin scope in argument order.
 */
package app.di2

import app.contact.db.GroupRepository
import app.mapper.GroupMapper
import app.network.ApiClient
import app.repository.GroupDataRepository
import app.repository2.AlarmSiteRepository
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefD6 : Lambda<AlarmSiteRepository>(2), Function2<Scope, ParametersHolder, AlarmSiteRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AlarmSiteRepository {
        // Named arguments tie each lookup to its parameter: ApiClient to networkInstance,
        // PreferenceStore to preferencesRepository, GroupMapper to groupMapper and GroupRepository
        // to groupDao. A lookup whose type has no definition throws before construction.
        return GroupDataRepository(
            networkInstance = scope.get(
                ApiClient::class,
                null,
                null,
            ),
            preferencesRepository = scope.get(
                PreferenceStore::class,
                null,
                null,
            ),
            groupMapper = scope.get(
                GroupMapper::class,
                null,
                null,
            ),
            groupDao = scope.get(
                GroupRepository::class,
                null,
                null,
            ),
        )
    }
}
