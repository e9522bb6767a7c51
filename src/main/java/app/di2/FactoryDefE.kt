/*
 * Builds a ResidentStatusUseCase from the AdminResidentRepository in the Koin scope, the same
 * dependency the resident-removal use case receives.
 */
package app.di2

import app.contacts.actions.ResidentStatusUseCase
import app.repository2.AdminResidentRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryDefE : Lambda<ResidentStatusUseCase>(2), Function2<Scope, ParametersHolder, ResidentStatusUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ResidentStatusUseCase {
        // The fully qualified constructor name refers to the same class as the import above.
        return app.contacts.actions.ResidentStatusUseCase(
            scope.get(
                AdminResidentRepository::class,
                null,
                null,
            ),
        )
    }
}
