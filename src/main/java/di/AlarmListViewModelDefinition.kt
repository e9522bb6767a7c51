/*
 * Produces an AlarmListViewModel wired to the alarm repository from the Koin scope, resolved by
 * the constructor parameter's declared type; injection parameters are not used.
 */
package di

import app.contacts.actions.AlarmListViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AlarmListViewModelDefinition : Lambda<AlarmListViewModel>(2), Function2<Scope, ParametersHolder, AlarmListViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AlarmListViewModel {
        return AlarmListViewModel(alarmRepository = scope.get())
    }
}
