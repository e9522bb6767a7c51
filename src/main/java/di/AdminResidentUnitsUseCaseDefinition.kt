/*
 * Builds AdminResidentUnitsUseCase around the resident repository taken from the Koin scope. The
 * type comes from the named constructor parameter, and injection parameters are never read.
 */
package di

import resident.access.AdminResidentUnitsUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdminResidentUnitsUseCaseDefinition : Lambda<AdminResidentUnitsUseCase>(2), Function2<Scope, ParametersHolder, AdminResidentUnitsUseCase> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AdminResidentUnitsUseCase {
        return AdminResidentUnitsUseCase(
            residentRepository = scope.get()
        )
    }
}
