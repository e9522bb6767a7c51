/*
 * Wires a newly built ResidentUnitsUseCase to the AdminResidentRepository resolved from the given
 * scope each time this Koin definition runs.
 */
package app.di2

import app.repository2.AdminResidentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.access.ResidentUnitsUseCase

internal object ClientFactoryDefinition : (Scope, ParametersHolder) -> ResidentUnitsUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ResidentUnitsUseCase(scope.get<AdminResidentRepository>())
}
