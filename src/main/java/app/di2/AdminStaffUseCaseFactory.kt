/*
 * Koin factory that resolves an AdminStaffRepository from the given scope and wraps it in a new
 * AdminStaffUseCase, leaving call-time parameters unread.
 */
package app.di2

import app.repository2.AdminStaffRepository
import org.koin.core.scope.Scope
import app.admin.staff.AdminStaffUseCase
import org.koin.core.parameter.ParametersHolder

internal object AdminStaffUseCaseFactory : (Scope, ParametersHolder) -> AdminStaffUseCase {

    override fun invoke(scope: Scope, params: ParametersHolder): AdminStaffUseCase =
        AdminStaffUseCase(scope.get(AdminStaffRepository::class, null, null) as AdminStaffRepository)
}
