package app.di2

import app.contacts.actions.AlarmSettingsViewModel
import app.repository2.ContactRepository
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of factory for AlarmSettingsViewModel */
internal object AlarmSettingsViewModelDefinition : Function2<Scope, a_2, AlarmSettingsViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): AlarmSettingsViewModel {
        // Resolves ContactRepository without qualifier or parameters; the definition argument is
        // ignored, so every instance gets the same dependency lookup.
        return AlarmSettingsViewModel(scope.get(ContactRepository::class, null, null))
    }
}
