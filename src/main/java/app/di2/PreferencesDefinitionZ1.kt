/*
 * Koin factory that wraps the default app.repository2 AdminStaffRepository binding from the
 * calling scope in a new StaffUseCase.
 */
package app.di2

import app.repository2.AdminStaffRepository
import app.staff.StaffUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreferencesDefinitionZ1 : (Scope, ParametersHolder) -> StaffUseCase {
    override operator fun invoke(scope: Scope, params: ParametersHolder): StaffUseCase {
        return StaffUseCase(
            scope.get(AdminStaffRepository::class, null, null)
        )
    }

}
