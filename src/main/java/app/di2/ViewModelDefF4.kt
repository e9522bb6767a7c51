/*
 * Creates a VisitorSearchViewModel around the SearchVisitorsUseCase resolved from the Koin scope.
 */
package app.di2

import app.visitor.SearchVisitorsUseCase
import app.visitor.ui.VisitorSearchViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelDefF4 : Lambda<VisitorSearchViewModel>(2), Function2<Scope, ParametersHolder, VisitorSearchViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VisitorSearchViewModel {
        // The use case is looked up by class with no qualifier, and the parameters holder is left
        // unread.
        return VisitorSearchViewModel(
            scope.get(
                SearchVisitorsUseCase::class,
                null,
                null,
            ),
        )
    }
}
