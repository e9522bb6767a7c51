/*
 * Builds an ActuatorsViewModel for Koin as a function object that receives the resolving Scope and
 * the caller's ParametersHolder.
 */
package app.di2

import app.actuator.ActuatorsViewModel
import usecase.GetActuatorsUseCase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of view model for ActuatorsViewModel */
internal object ActuatorsViewModelDefinition : Function2<Scope, ParametersHolder, ActuatorsViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ActuatorsViewModel {
        // The parameters go unread, so the GetActuatorsUseCase comes from the scope by class
        // alone.
        return ActuatorsViewModel(scope.get(GetActuatorsUseCase::class, null, null))
    }
}
