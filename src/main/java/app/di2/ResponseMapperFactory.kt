/*
 * Builds an AdminStaffMapper from the AdminStaffRepository in the scope. The repository is its
 * only constructor argument, and call-time parameters are not read.
 */
package app.di2

import app.repository2.AdminStaffRepository
import org.koin.core.scope.Scope
import app.admin.staff.AdminStaffMapper
import org.koin.core.parameter.ParametersHolder

internal object ResponseMapperFactory : (Scope, ParametersHolder) -> AdminStaffMapper {

    override fun invoke(scope: Scope, params: ParametersHolder): AdminStaffMapper =
        AdminStaffMapper(scope.get(AdminStaffRepository::class, null, null) as AdminStaffRepository)
}
