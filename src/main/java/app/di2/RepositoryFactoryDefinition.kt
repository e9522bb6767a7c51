/*
 * Constructs a ContactIdLoader per invoke over the scope's AdminContactRepository, the type
 * ApiClientFactoryDefinition also resolves.
 */
package app.di2

import app.contacts.ContactIdLoader
import app.repository2.AdminContactRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryFactoryDefinition : (Scope, ParametersHolder) -> ContactIdLoader {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ContactIdLoader(scope.get<AdminContactRepository>())
}
