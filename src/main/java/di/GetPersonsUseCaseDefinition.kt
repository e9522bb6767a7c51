/*
 * Builds GetPersonsUseCase with the person repository resolved from the Koin scope by its
 * parameter type; nothing is read from the injection parameters.
 */
package di

import app.contacts.actions.GetPersonsUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPersonsUseCaseDefinition : Lambda<GetPersonsUseCase>(2), Function2<Scope, ParametersHolder, GetPersonsUseCase> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): GetPersonsUseCase {
        return GetPersonsUseCase(personRepository = scope.get())
    }
}
