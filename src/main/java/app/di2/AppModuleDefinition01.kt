/*
 * Builds a StaffListUseCase for Koin, filling its one constructor argument with whatever the scope
 * resolves for that parameter's type.
 */
package app.di2

import app.staff.StaffListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition01 : (Scope, ParametersHolder) -> StaffListUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): StaffListUseCase {
        return StaffListUseCase(scope.get())
    }
}
