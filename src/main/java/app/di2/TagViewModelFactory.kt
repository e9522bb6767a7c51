/*
 * Creates a TagViewModel from the RadioRepository in the scope, the same dependency that
 * RadioTagViewModelFactory resolves.
 */
package app.di2

import app.contacts.actions.TagViewModel
import app.repository2.RadioRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TagViewModelFactory : (Scope, ParametersHolder) -> TagViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): TagViewModel =
        TagViewModel(scope.get(RadioRepository::class, null, null) as RadioRepository)
}
