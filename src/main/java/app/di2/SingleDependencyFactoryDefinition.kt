/*
 * Wires a new LoginSearchViewModel to the scope's AuthRepository;
 * DualDependencyViewModelDefinition requests this type from the scope.
 */
package app.di2

import app.contacts.actions.LoginSearchViewModel
import app.repository2.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDependencyFactoryDefinition : (Scope, ParametersHolder) -> LoginSearchViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		LoginSearchViewModel(scope.get<AuthRepository>())
}
