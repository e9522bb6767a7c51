/*
 * Produces a SiteContactsViewModel from the AdminStaffRepository in scope. The staff use case,
 * staff search view model and staff mapper factories resolve the same repository type.
 */
package app.di2

import app.referent.SiteContactsViewModel
import app.repository2.AdminStaffRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SiteContactsViewModelFactory : (Scope, ParametersHolder) -> SiteContactsViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): SiteContactsViewModel =
        SiteContactsViewModel(scope.get(AdminStaffRepository::class, null, null) as AdminStaffRepository)
}
