/*
 * Supplies ContactPagingRepository by building a CallLogItemDataRepository from the scope's
 * ApiClient and ScheduleMapper. Callers that depend on ContactPagingRepository never see the
 * concrete class.
 */
package app.di2

import app.mapper.ScheduleMapper
import app.network.ApiClient
import app.repository.CallLogItemDataRepository
import app.repository2.ContactPagingRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object NetworkServiceFactory : (Scope, ParametersHolder) -> ContactPagingRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): ContactPagingRepository =
        CallLogItemDataRepository(
            scope.get(ApiClient::class, null, null) as ApiClient,
            scope.get(ScheduleMapper::class, null, null) as ScheduleMapper
        )
}
