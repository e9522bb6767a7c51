/*
 * Constructs a StaffSummaryUseCase over the AdminStaffRepository that the calling scope resolves,
 * making a new instance per invoke.
 */
package app.di2

import app.repository2.AdminStaffRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import staff.access.StaffSummaryUseCase

internal object ConfigFactoryDefinition : (Scope, ParametersHolder) -> StaffSummaryUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		StaffSummaryUseCase(scope.get<AdminStaffRepository>())
}
