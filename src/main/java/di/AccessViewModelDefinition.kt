package di

import kotlin.jvm.internal.Lambda
import app.message2.AccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds AccessViewModel from the online visitor, session and offline visitor repositories. Each
 * is resolved by its declared type.
 */
private object AccessViewModelDefinition : Lambda<AccessViewModel>(2), Function2<Scope, ParametersHolder, AccessViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AccessViewModel {
        return AccessViewModel(
            visitorRepository = scope.get(),
            sessionRepository = scope.get(),
            visitorOfflineRepository = scope.get()
        )
    }
}
