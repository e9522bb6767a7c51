/*
 * Builds a new ResidentStatusUseCase from the AdminResidentRepository resolved in the scope handed
 * to invoke.
 */
package app.di2

import app.repository2.AdminResidentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.access.ResidentStatusUseCase

internal object ServiceFactoryDefinition : (Scope, ParametersHolder) -> ResidentStatusUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ResidentStatusUseCase(scope.get<AdminResidentRepository>())
}
