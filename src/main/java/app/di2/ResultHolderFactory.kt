/*
 * Creates a HasPermissionUseCase backed by the PermissionRepository resolved from the scope. The
 * holder's parameters are not forwarded.
 */
package app.di2

import app.repository2.PermissionRepository
import org.koin.core.scope.Scope
import app.permissions.HasPermissionUseCase
import org.koin.core.parameter.ParametersHolder

internal object ResultHolderFactory : (Scope, ParametersHolder) -> HasPermissionUseCase {

    override fun invoke(scope: Scope, params: ParametersHolder): HasPermissionUseCase =
        HasPermissionUseCase(scope.get(PermissionRepository::class, null, null) as PermissionRepository)
}
