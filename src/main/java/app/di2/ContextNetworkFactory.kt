/*
 * Supplies ConfigRepository by building a RingDataRepository from the Android Context and
 * ApiClient in scope. Because the function type returns ConfigRepository, injection sites receive
 * only that interface.
 */
package app.di2

import android.content.Context
import app.network.ApiClient
import app.repository.RingDataRepository
import app.repository2.ConfigRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ContextNetworkFactory : (Scope, ParametersHolder) -> ConfigRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): ConfigRepository =
        RingDataRepository(
            scope.get(Context::class, null, null) as Context,
            scope.get(ApiClient::class, null, null) as ApiClient
        )
}
