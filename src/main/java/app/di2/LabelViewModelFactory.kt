/*
 * Assembles a LabelViewModel from four label collaborators resolved in the scope: a list loader,
 * an id loader, a refresher and a detail loader. They are passed in that order, which must stay
 * aligned with the constructor's parameter order.
 */
package app.di2

import app.contacts.LabelDetailLoader
import app.contacts.LabelIdLoader
import app.contacts.LabelListLoader
import app.contacts.LabelRefresher
import app.labels.LabelViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LabelViewModelFactory : (Scope, ParametersHolder) -> LabelViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): LabelViewModel =
        LabelViewModel(
            scope.get(LabelListLoader::class, null, null) as LabelListLoader,
            scope.get(LabelIdLoader::class, null, null) as LabelIdLoader,
            scope.get(LabelRefresher::class, null, null) as LabelRefresher,
            scope.get(LabelDetailLoader::class, null, null) as LabelDetailLoader
        )
}
