/*
 * Provides a StaffListUseCase to Koin, built from the AdminStaffRepository resolved in the calling
 * scope.
 */
package app.di2

import app.repository2.AdminStaffRepository
import app.staff.StaffListUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefE0 : Lambda<StaffListUseCase>(2), Function2<Scope, ParametersHolder, StaffListUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StaffListUseCase {
        // StaffViewModel and StaffDetailUseCase resolve AdminStaffRepository in the same way, so
        // they share this repository type.
        return app.staff.StaffListUseCase(
            scope.get(
                AdminStaffRepository::class,
                null,
                null,
            ),
        )
    }
}
