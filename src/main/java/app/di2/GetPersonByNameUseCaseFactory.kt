/*
 * Builds a GetPersonByNameUseCase around the StaffListRepository resolved from the scope. The use
 * case receives no other collaborators and no call-time parameters.
 */
package app.di2

import app.repository2.StaffListRepository
import app.contacts.actions.GetPersonByNameUseCase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object GetPersonByNameUseCaseFactory : (Scope, ParametersHolder) -> GetPersonByNameUseCase {

    override fun invoke(scope: Scope, params: ParametersHolder): GetPersonByNameUseCase =
        GetPersonByNameUseCase(scope.get(StaffListRepository::class, null, null) as StaffListRepository)
}
