package di

import app.repository.RadioRepository as RadioRepositoryImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.RadioRepository

/**
 * Supplies RadioRepository callers with a RadioRepositoryImpl built from the ApiClient and tag
 * mapper in the graph.
 */
internal object RadioRepositoryDefinition : Lambda<RadioRepository>(2), Function2<Scope, ParametersHolder, RadioRepository> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): RadioRepository {
        // Callers depend only on the interface type this definition returns.
        return RadioRepositoryImpl(
            networkInstance = scope.get(),
            tagMapper = scope.get()
        )
    }
}
