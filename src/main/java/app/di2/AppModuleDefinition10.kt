/*
 * Builds a StaffSummaryUseCase when Koin calls this definition, taking its one constructor
 * argument from the scope by type.
 */
package app.di2

import app.staff.StaffSummaryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition10 : (Scope, ParametersHolder) -> StaffSummaryUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): StaffSummaryUseCase {
        return StaffSummaryUseCase(scope.get())
    }
}
