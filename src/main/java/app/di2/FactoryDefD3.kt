/*
 * Creates a StaffViewModel whose single constructor argument is the AdminStaffRepository fetched
 * from the Koin scope.
 */
package app.di2

import app.contacts.actions.StaffViewModel
import app.repository2.AdminStaffRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefD3 : Lambda<StaffViewModel>(2), Function2<Scope, ParametersHolder, StaffViewModel> {
    /**
     * Koin passes in the scope and the parameters, but the parameters go unused here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StaffViewModel {
        return StaffViewModel(
            scope.get(
                AdminStaffRepository::class,
                null,
                null,
            ),
        )
    }
}
