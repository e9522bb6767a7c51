/*
 * Builds the ApiClient from the PreferenceStore resolved in the Koin scope, and the repositories
 * in SingleDefD6, D7, E6 and E7 ask the scope for this ApiClient type.
 */
package app.di2

import app.network.ApiClient
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefG3 : Lambda<ApiClient>(2), Function2<Scope, ParametersHolder, ApiClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiClient {
        return ApiClient(
            scope.get(
                PreferenceStore::class,
                null,
                null,
            ),
        )
    }
}
