package app.di2

import android.content.Context
import app.repository.SiteSettingsStore
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of singleton for SiteSettingsStore */
internal object PreferenceStoreDefinition : Function2<Scope, a_2, PreferenceStore> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): PreferenceStore {
        // The declared type is PreferenceStore but the instance is SiteSettingsStore, so callers
        // asking for PreferenceStore receive this Context-backed implementation.
        return SiteSettingsStore(scope.get(Context::class, null, null))
    }
}
