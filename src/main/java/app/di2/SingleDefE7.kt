/*
 * Provides CommunicationStatusRepository as a PresenceDataRepository that needs only the ApiClient
 * resolved from the Koin scope.
 */
package app.di2

import app.network.ApiClient
import app.repository.PresenceDataRepository
import app.repository2.CommunicationStatusRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefE7 : Lambda<CommunicationStatusRepository>(2), Function2<Scope, ParametersHolder, CommunicationStatusRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CommunicationStatusRepository {
        // Unlike the other data repositories here, no preference store or mapper is injected, and
        // networkInstance is the single dependency.
        return PresenceDataRepository(
            networkInstance = scope.get(
                ApiClient::class,
                null,
                null,
            ),
        )
    }
}
