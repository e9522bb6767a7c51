/*
 * Supplies UserSessionRepository as a ProfileRepository built from the network instance and enum
 * repository in the Koin scope, so callers see only the UserSessionRepository type.
 */
package di

import app.repository.ProfileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.UserSessionRepository

internal object ProfileRepositoryDefinition : Lambda<UserSessionRepository>(2), Function2<Scope, ParametersHolder, UserSessionRepository> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): UserSessionRepository {
        return ProfileRepository(networkInstance = scope.get(), enumRepository = scope.get())
    }
}
