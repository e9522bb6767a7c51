/*
 * Answers PreferenceStore requests with a SiteSettingsStore created from the Android Context in
 * the Koin scope. Callers receive it typed as PreferenceStore.
 */
package app.di2

import android.content.Context
import app.repository.SiteSettingsStore
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for SiteSettingsStore */
internal object PreferenceStoreDefinition : Function2<Scope, ParametersHolder, PreferenceStore> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): PreferenceStore {
        return SiteSettingsStore(scope.get(Context::class, null, null))
    }
}
