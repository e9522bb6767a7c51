/*
 * Provides UserRepository as a SmartwatchDataRepository built from the network instance and
 * smartwatch mapper in the Koin scope; callers see it only as UserRepository.
 */
package di

import app.repository.SmartwatchDataRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.UserRepository

internal object SmartwatchDataRepositoryDefinition : Lambda<UserRepository>(2), Function2<Scope, ParametersHolder, UserRepository> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): UserRepository {
        return SmartwatchDataRepository(
            networkInstance = scope.get(),
            smartwatchMapper = scope.get()
        )
    }
}
