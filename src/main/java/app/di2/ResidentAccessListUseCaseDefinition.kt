/*
 * Creates a ResidentAccessListUseCase that reads through the AdminResidentRepository resolved from
 * the Koin scope. The ParametersHolder is left unused.
 */
package app.di2

import app.repository2.AdminResidentRepository
import org.koin.core.scope.Scope
import resident.access.ResidentAccessListUseCase
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for ResidentAccessListUseCase */
internal object ResidentAccessListUseCaseDefinition : Function2<Scope, ParametersHolder, ResidentAccessListUseCase> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ResidentAccessListUseCase {
        return ResidentAccessListUseCase(scope.get(AdminResidentRepository::class, null, null))
    }
}
