/*
 * Creates app.contacts.actions.LoginViewModel, imported as LoginUseCase, passing the resolved
 * PreferenceStore first and the AuthRepository second to match its constructor.
 */
package app.di2

import app.contacts.actions.LoginViewModel as LoginUseCase
import app.repository2.AuthRepository
import app.repository2.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripleDependencyFactoryDefinition : (Scope, ParametersHolder) -> LoginUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		LoginUseCase(scope.get<PreferenceStore>(), scope.get<AuthRepository>())
}
