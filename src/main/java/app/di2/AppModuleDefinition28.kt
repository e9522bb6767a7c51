/*
 * Koin definition function that creates a StaffByReferentsUseCase, getting its only dependency
 * from the scope by inferred type.
 */
package app.di2

import app.staff.StaffByReferentsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition28 : (Scope, ParametersHolder) -> StaffByReferentsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): StaffByReferentsUseCase {
        return StaffByReferentsUseCase(scope.get())
    }
}
