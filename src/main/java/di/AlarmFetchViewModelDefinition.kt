/*
 * Produces an AlarmFetchViewModel wired to the alarm repository from the Koin scope, resolved by
 * the constructor parameter's declared type; injection parameters are not used.
 */
package di

import app.contacts.actions.AlarmFetchViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AlarmFetchViewModelDefinition : Lambda<AlarmFetchViewModel>(2), Function2<Scope, ParametersHolder, AlarmFetchViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AlarmFetchViewModel {
        return AlarmFetchViewModel(alarmRepository = scope.get())
    }
}
