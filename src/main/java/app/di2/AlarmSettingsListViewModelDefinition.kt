/*
 * Produces an AlarmSettingsListViewModel whose only input is the ContactRepository resolved from
 * the Koin scope. The call's parameters are not consulted.
 */
package app.di2

import app.contacts.actions.AlarmSettingsListViewModel
import app.repository2.ContactRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for AlarmSettingsListViewModel */
internal object AlarmSettingsListViewModelDefinition : Function2<Scope, ParametersHolder, AlarmSettingsListViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AlarmSettingsListViewModel {
        return AlarmSettingsListViewModel(scope.get(ContactRepository::class, null, null))
    }
}
