/*
 * Builds an AlarmHistoryViewModel from four dependencies resolved in the calling scope: a persons
 * use case, a local storage repository and two other view models.
 */
package app.di2

import app.contacts.actions.AlarmSettingsItemsViewModel
import app.contacts.actions.GetPersonsUseCase
import app.contacts.actions.LocationListViewModel
import app.repository2.LocalStorageRepository
import alarmhistory.AlarmHistoryViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AlarmHistoryViewModelFactory : (Scope, ParametersHolder) -> AlarmHistoryViewModel {

    /**
     * Koin throws during resolution if any of the four types lacks a definition, so the view model
     * is only constructed once every lookup has succeeded.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AlarmHistoryViewModel =
        AlarmHistoryViewModel(
            scope.get(GetPersonsUseCase::class, null, null) as GetPersonsUseCase,
            scope.get(LocalStorageRepository::class, null, null) as LocalStorageRepository,
            scope.get(AlarmSettingsItemsViewModel::class, null, null) as AlarmSettingsItemsViewModel,
            scope.get(LocationListViewModel::class, null, null) as LocationListViewModel
        )
}
