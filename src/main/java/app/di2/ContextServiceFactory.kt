/*
 * Creates a WifiReconnector around the Context resolved from the scope, which is its only
 * dependency.
 */
package app.di2

import android.content.Context
import app.alarm.WifiReconnector
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ContextServiceFactory : (Scope, ParametersHolder) -> WifiReconnector {

    override fun invoke(scope: Scope, params: ParametersHolder): WifiReconnector =
        WifiReconnector(scope.get(Context::class, null, null) as Context)
}
