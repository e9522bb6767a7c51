/*
 * Builds ResidentSearchViewModel with the resident repository resolved from the Koin scope by its
 * parameter type; injection parameters are ignored.
 */
package di

import app.contacts.actions.ResidentSearchViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResidentSearchViewModelDefinition : Lambda<ResidentSearchViewModel>(2), Function2<Scope, ParametersHolder, ResidentSearchViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ResidentSearchViewModel {
        return ResidentSearchViewModel(residentRepository = scope.get())
    }
}
