/*
 * Creates a new NameFormatter with no dependencies. Neither the scope nor the parameters are
 * consulted.
 */
package app.di2

import org.koin.core.scope.Scope
import app.admin.staff.NameFormatter
import org.koin.core.parameter.ParametersHolder

internal object EmptyHelperFactory : (Scope, ParametersHolder) -> NameFormatter {

    override fun invoke(scope: Scope, params: ParametersHolder): NameFormatter =
        NameFormatter()
}
