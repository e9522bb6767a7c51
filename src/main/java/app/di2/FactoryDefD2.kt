/*
 * Produces an AdminResidentRemoveUseCase for Koin, wiring in the AdminResidentRepository that is
 * resolved from the scope on each call.
 */
package app.di2

import app.repository2.AdminResidentRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resident.access.AdminResidentRemoveUseCase

internal object FactoryDefD2 : Lambda<AdminResidentRemoveUseCase>(2), Function2<Scope, ParametersHolder, AdminResidentRemoveUseCase> {
    /**
     * Only the repository is looked up, and with no qualifier, so an unnamed
     * AdminResidentRepository binding must exist.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdminResidentRemoveUseCase {
        return AdminResidentRemoveUseCase(
            scope.get(
                AdminResidentRepository::class,
                null,
                null,
            ),
        )
    }
}
