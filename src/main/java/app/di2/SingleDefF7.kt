/*
 * Supplies PreferencesSource as a SharedPreferencesStore constructed from the Android Context held
 * in the Koin scope.
 */
package app.di2

import android.content.Context
import app.repository.SharedPreferencesStore
import app.repository2.PreferencesSource
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefF7 : Lambda<PreferencesSource>(2), Function2<Scope, ParametersHolder, PreferencesSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PreferencesSource {
        // Only the Context is resolved, and parameters passed by the caller are not read.
        return SharedPreferencesStore(
            scope.get(
                Context::class,
                null,
                null,
            ),
        )
    }
}
