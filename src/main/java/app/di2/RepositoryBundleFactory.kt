/*
 * Supplies NotificationRepository by building a NotificationDataRepository from six scope-resolved
 * collaborators: the ApiClient, the alarm, message center and staff repositories, a
 * NotificationMapper and a NotificationHandler. Each is looked up by type with no qualifier, so an
 * unqualified definition of each must be reachable from the scope. The concrete class stays hidden
 * behind the returned interface.
 */
package app.di2

import app.mapper.NotificationMapper
import app.network.ApiClient
import app.repository.NotificationDataRepository
import app.repository2.AlarmRepository
import app.repository2.MessageCenterRepository
import app.repository2.NotificationHandler
import app.repository2.NotificationRepository
import app.repository2.StaffRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object RepositoryBundleFactory : (Scope, ParametersHolder) -> NotificationRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): NotificationRepository =
        NotificationDataRepository(
            scope.get(ApiClient::class, null, null) as ApiClient,
            scope.get(AlarmRepository::class, null, null) as AlarmRepository,
            scope.get(NotificationMapper::class, null, null) as NotificationMapper,
            scope.get(MessageCenterRepository::class, null, null) as MessageCenterRepository,
            scope.get(StaffRepository::class, null, null) as StaffRepository,
            scope.get(NotificationHandler::class, null, null) as NotificationHandler
        )
}
