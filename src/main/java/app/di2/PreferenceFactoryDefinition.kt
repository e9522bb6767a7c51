/*
 * Constructs a new StaffPermissionsUseCase on each invoke, backed by the AdminStaffRepository that
 * the given scope resolves.
 */
package app.di2

import app.repository2.AdminStaffRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import staff.access.StaffPermissionsUseCase

internal object PreferenceFactoryDefinition : (Scope, ParametersHolder) -> StaffPermissionsUseCase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		StaffPermissionsUseCase(scope.get<AdminStaffRepository>())
}
