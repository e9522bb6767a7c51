/*
 * Koin factory for SessionManager, whose only dependency is the default PreferenceStore binding
 * resolved from the calling scope.
 */
package app.di2

import app.repository2.PreferenceStore
import app.session.SessionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkDefinitionZ2 : (Scope, ParametersHolder) -> SessionManager {
    override operator fun invoke(scope: Scope, params: ParametersHolder): SessionManager {
        return SessionManager(
            scope.get(PreferenceStore::class, null, null)
        )
    }
}
