package di

import kotlin.jvm.internal.Lambda
import app.message2.AccessViewModel_old as AccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds AccessViewModel from the login groups, used roles and enum repository. Each is resolved
 * by its declared type.
 */
internal object AccessViewModelDefinition : Lambda<AccessViewModel>(2), Function2<Scope, ParametersHolder, AccessViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AccessViewModel {
        return AccessViewModel(
            getLoginGroupsUseCase = scope.get(),
            getUsedRolesUseCase = scope.get(),
            enumRepository = scope.get()
        )
    }
}
