/*
 * Builds a StaffPermissionsUseCase for Koin, filling its only constructor parameter from the scope
 * by that parameter's type.
 */
package app.di2

import app.staff.StaffPermissionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition19 : (Scope, ParametersHolder) -> StaffPermissionsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): StaffPermissionsUseCase {
        return StaffPermissionsUseCase(scope.get())
    }
}
