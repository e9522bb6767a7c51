/*
 * Builds a CommunicationStatusViewModel from the CommunicationRepository and the PreferenceStore,
 * both resolved from the Koin scope by class.
 */
package app.di2

import app.contacts.actions.CommunicationStatusViewModel
import app.repository2.CommunicationRepository
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for CommunicationStatusViewModel */
internal object CommunicationStatusViewModelDefinition : Function2<Scope, ParametersHolder, CommunicationStatusViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): CommunicationStatusViewModel {
        // The repository comes first and the preference store second, matching the constructor. No
        // caller-supplied parameter is read.
        return CommunicationStatusViewModel(
            scope.get(CommunicationRepository::class, null, null),
            scope.get(PreferenceStore::class, null, null)
        )
    }
}
