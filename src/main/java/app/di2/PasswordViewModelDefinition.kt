/*
 * Builds the PasswordViewModel from a LoginViewModel and the Android Context, both resolved from
 * the Koin scope.
 */
package app.di2

import android.content.Context
import app.contacts.actions.LoginViewModel
import app.password.PasswordViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of view model for PasswordViewModel */
internal object PasswordViewModelDefinition : Function2<Scope, ParametersHolder, PasswordViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): PasswordViewModel {
        // The LoginViewModel goes first and the Context second. No injection parameter is read.
        return PasswordViewModel(
            scope.get(LoginViewModel::class, null, null),
            scope.get(Context::class, null, null)
        )
    }
}
