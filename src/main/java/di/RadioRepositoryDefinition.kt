package di

import data.RadioRepositoryImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.RadioRepository

/**
 * Supplies RadioRepository callers with a RadioRepositoryImpl built from the context and API
 * service in the graph.
 */
private object RadioRepositoryDefinition : Lambda<RadioRepository>(2), Function2<Scope, ParametersHolder, RadioRepository> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): RadioRepository {
        // Callers depend only on the interface type this definition returns.
        return RadioRepositoryImpl(
            context = scope.get(),
            apiService = scope.get()
        )
    }
}
