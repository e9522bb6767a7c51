/*
 * Builds a new AdminContactRefresher on each invoke, giving it the AdminContactRepository that the
 * scope passed in resolves.
 */
package app.di2

import app.contacts.AdminContactRefresher
import app.repository2.AdminContactRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiClientFactoryDefinition : (Scope, ParametersHolder) -> AdminContactRefresher {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		AdminContactRefresher(scope.get<AdminContactRepository>())
}
