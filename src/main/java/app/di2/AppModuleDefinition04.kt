/*
 * Produces an AlarmPalette for Koin, taking its only constructor argument from the scope by the
 * parameter's type.
 */
package app.di2

import app.main.AlarmPalette
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition04 : (Scope, ParametersHolder) -> AlarmPalette {
    override fun invoke(scope: Scope, params: ParametersHolder): AlarmPalette {
        return AlarmPalette(scope.get())
    }
}
