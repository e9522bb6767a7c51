package app.di2

import app.repository2.PreferenceStore
import app.repository2.ReportRepository
import evrenia.EvreNiaViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a EvreNiaViewModel; argument order is ReportRepository first, then PreferenceStore,
 * matching its constructor.
 */
internal object PairDependencyViewModelDefinition : (Scope, ParametersHolder) -> EvreNiaViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
		EvreNiaViewModel(scope.get<ReportRepository>(), scope.get<PreferenceStore>())
}
