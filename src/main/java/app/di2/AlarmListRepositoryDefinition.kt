/*
 * Answers requests for an AlarmListRepository with an AccessRightsRepository built on the
 * ApiClient and an AccessRightMapper.
 */
package app.di2

import app.mapper.AccessRightMapper
import app.network.ApiClient
import app.repository.AccessRightsRepository
import app.repository2.AlarmListRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for AccessRightsRepository */
internal object AlarmListRepositoryDefinition : Function2<Scope, ParametersHolder, AlarmListRepository> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AlarmListRepository {
        // The concrete AccessRightsRepository is returned under the declared type
        // AlarmListRepository. Callers of this definition see only that type.
        return AccessRightsRepository(
            scope.get(ApiClient::class, null, null),
            scope.get(AccessRightMapper::class, null, null)
        )
    }
}
