/*
 * Builds HelpVideoViewModel from a ReportRepository and then a PreferenceStore, resolved from the
 * given scope in that constructor order.
 */
package app.di2

import app.repository2.PreferenceStore
import app.repository2.ReportRepository
import evrenia.HelpVideoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PairDependencyViewModelDefinition : (Scope, ParametersHolder) -> HelpVideoViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
		HelpVideoViewModel(scope.get<ReportRepository>(), scope.get<PreferenceStore>())
}
