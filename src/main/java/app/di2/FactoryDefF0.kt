/*
 * Produces a StaffDetailUseCase built from the AdminStaffRepository that Koin resolves in the
 * scope handed to invoke.
 */
package app.di2

import app.repository2.AdminStaffRepository
import app.staff.StaffDetailUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefF0 : Lambda<StaffDetailUseCase>(2), Function2<Scope, ParametersHolder, StaffDetailUseCase> {
    /**
     * The parameters holder is ignored, so any values passed at injection time have no effect.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StaffDetailUseCase {
        return app.staff.StaffDetailUseCase(
            scope.get(
                AdminStaffRepository::class,
                null,
                null,
            ),
        )
    }
}
