package app.di2

import app.network.ApiClient
import app.repository.NetworkPingRepository
import app.repository2.NetworkInfoProvider
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of singleton for NetworkPingRepository */
internal object NetworkInfoProviderDefinition : Function2<Scope, a_2, NetworkInfoProvider> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): NetworkInfoProvider {
        // Exposed as NetworkInfoProvider while the instance is NetworkPingRepository, which
        // depends only on ApiClient.
        return NetworkPingRepository(scope.get(ApiClient::class, null, null))
    }
}
