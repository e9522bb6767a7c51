package app.di2

import app.actuator.ActuatorsViewModel
import usecase.GetActuatorsUseCase
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of view model for ActuatorsViewModel */
internal object ActuatorsViewModelDefinition : Function2<Scope, a_2, ActuatorsViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): ActuatorsViewModel {
        // Resolves GetActuatorsUseCase from the scope; the definition argument is ignored.
        return ActuatorsViewModel(scope.get(GetActuatorsUseCase::class, null, null))
    }
}
