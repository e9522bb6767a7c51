/*
 * Builds the view model imported under the alias EditPasswordViewModel, which is the class
 * app.alarm.list.AlarmListViewModel. It is distinct from app.contacts.actions.AlarmListViewModel,
 * which appears here as one of its dependencies. Along with the Context and the AlarmRepository,
 * it needs several alarm-related view models for listing, fetching, caching, observing, detail and
 * handling. It also needs use cases for getting an alarm, checking closability, listing persons
 * and checking rights.
 */
package app.di2

import android.content.Context
import app.alarm.list.AlarmListViewModel as EditPasswordViewModel
import app.contacts.actions.AlarmCacheViewModel
import app.contacts.actions.AlarmDetailViewModel
import app.contacts.actions.AlarmFetchViewModel
import app.contacts.actions.AlarmHandlingViewModel
import app.contacts.actions.AlarmListViewModel
import app.contacts.actions.AlarmObserverViewModel
import app.contacts.actions.GetAlarmUseCase
import app.contacts.actions.GetPersonsUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.IsAlarmClosableUseCase
import app.repository2.AlarmRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of view model for EditPasswordViewModel */
internal object EditPasswordViewModelDefinition : Function2<Scope, ParametersHolder, EditPasswordViewModel> {
    /**
     * The caller's ParametersHolder is not used, so the result depends only on what the scope
     * holds.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): EditPasswordViewModel {
        // The third argument resolves app.contacts.actions.AlarmListViewModel, not the aliased
        // class being built. All twelve lookups use null qualifiers and run in constructor order.
        return EditPasswordViewModel(
            scope.get(Context::class, null, null),
            scope.get(AlarmRepository::class, null, null),
            scope.get(AlarmListViewModel::class, null, null),
            scope.get(AlarmFetchViewModel::class, null, null),
            scope.get(AlarmCacheViewModel::class, null, null),
            scope.get(GetAlarmUseCase::class, null, null),
            scope.get(AlarmObserverViewModel::class, null, null),
            scope.get(AlarmDetailViewModel::class, null, null),
            scope.get(IsAlarmClosableUseCase::class, null, null),
            scope.get(AlarmHandlingViewModel::class, null, null),
            scope.get(GetPersonsUseCase::class, null, null),
            scope.get(HasRightUseCase::class, null, null)
        )
    }
}
