/*
 * Creates CommunicationSendViewModel from two scope lookups, the communication repository and the
 * preferences repository, each resolved by its parameter type; a missing definition for either
 * throws at creation.
 */
package di

import app.contacts.actions.CommunicationSendViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommunicationSendViewModelDefinition : Lambda<CommunicationSendViewModel>(2), Function2<Scope, ParametersHolder, CommunicationSendViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CommunicationSendViewModel {
        return CommunicationSendViewModel(
            communicationRepository = scope.get(),
            preferencesRepository = scope.get()
        )
    }
}
