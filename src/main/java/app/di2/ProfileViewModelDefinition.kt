/*
 * Koin factory for MessageComposeViewModel that resolves local storage, preferences, pictures, a
 * MessageViewModel and a Context from the calling scope. Every lookup has a null qualifier, so an
 * unqualified Context binding must exist, and the MessageViewModel comes from plain scope
 * resolution, not from a ViewModel owner.
 */
package app.di2

import android.content.Context
import app.contacts.actions.MessageViewModel
import app.message2.MessageComposeViewModel
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object  ProfileViewModelDefinition : (Scope, ParametersHolder) -> MessageComposeViewModel {
    override operator fun invoke(scope: Scope, params: ParametersHolder): MessageComposeViewModel {
        return MessageComposeViewModel(
            scope.get(LocalStorageRepository::class, null, null),
            scope.get(PreferenceStore::class, null, null),
            scope.get(PictureRepository::class, null, null) ,
            scope.get(MessageViewModel::class, null, null),
            scope.get(Context::class, null, null)
        )
    }
}
