/*
 * Builds app.ui.AppExecutors through its no-argument constructor and resolves nothing from the
 * scope, since DefaultAppExecutors is only an import alias for that same class.
 */
package app.di2

import app.ui.AppExecutors as DefaultAppExecutors
import app.ui.AppExecutors
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefF5 : Lambda<AppExecutors>(2), Function2<Scope, ParametersHolder, AppExecutors> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppExecutors {
        return DefaultAppExecutors()
    }
}
