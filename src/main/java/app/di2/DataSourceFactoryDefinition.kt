/*
 * Creates an AdminResidentStatusUseCase on each invoke, fed by the AdminResidentRepository in the
 * supplied scope; if that repository has no binding, the get call fails here.
 */
package app.di2

import app.repository2.AdminResidentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.access.AdminResidentStatusUseCase

internal object DataSourceFactoryDefinition : (Scope, ParametersHolder) -> AdminResidentStatusUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		AdminResidentStatusUseCase(scope.get<AdminResidentRepository>())
}
