/*
 * Satisfies NetworkInfoProvider with a NetworkPingRepository that talks through the ApiClient
 * resolved from the Koin scope. The concrete class is exposed only as NetworkInfoProvider.
 */
package app.di2

import app.network.ApiClient
import app.repository.NetworkPingRepository
import app.repository2.NetworkInfoProvider
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for NetworkPingRepository */
internal object NetworkInfoProviderDefinition : Function2<Scope, ParametersHolder, NetworkInfoProvider> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): NetworkInfoProvider {
        return NetworkPingRepository(scope.get(ApiClient::class, null, null))
    }
}
