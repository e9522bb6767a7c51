/*
 * Produces a StaffSearchViewModel backed by the AdminStaffRepository found in the given scope.
 * Nothing from the parameters holder is used.
 */
package app.di2

import app.contacts.actions.StaffSearchViewModel
import app.repository2.AdminStaffRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ConfigWrapperFactory : (Scope, ParametersHolder) -> StaffSearchViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): StaffSearchViewModel =
        StaffSearchViewModel(scope.get(AdminStaffRepository::class, null, null) as AdminStaffRepository)
}
