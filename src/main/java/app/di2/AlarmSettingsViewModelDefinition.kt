/*
 * Produces an AlarmSettingsViewModel backed by the ContactRepository from the Koin scope. The
 * ParametersHolder passed in is left unused.
 */
package app.di2

import app.contacts.actions.AlarmSettingsViewModel
import app.repository2.ContactRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for AlarmSettingsViewModel */
internal object AlarmSettingsViewModelDefinition : Function2<Scope, ParametersHolder, AlarmSettingsViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AlarmSettingsViewModel {
        return AlarmSettingsViewModel(scope.get(ContactRepository::class, null, null))
    }
}
