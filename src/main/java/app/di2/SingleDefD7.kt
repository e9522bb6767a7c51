/*
 * Registers a HelpVideoRepository as the ReportRepository implementation, feeding it the ApiClient
 * and PreferenceStore resolved from the Koin scope.
 */
package app.di2

import app.network.ApiClient
import app.repository.HelpVideoRepository
import app.repository2.PreferenceStore
import app.repository2.ReportRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefD7 : Lambda<ReportRepository>(2), Function2<Scope, ParametersHolder, ReportRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportRepository {
        // The arguments are passed by name, so reordering them cannot swap networkInstance and
        // preferencesRepository, and each lookup throws if its type has no definition.
        return HelpVideoRepository(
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
        )
    }
}
