/*
 * Builds SiteSelectionViewModel from a SiteConfigRepository, a LocalStorageRepository and a
 * PreferenceStore, resolved from the scope in that constructor order. Each lookup fails if its
 * type has no binding visible from the scope.
 */
package app.di2

import app.login.siteselection.SiteSelectionViewModel
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.SiteConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripleDependencyViewModelDefinition : (Scope, ParametersHolder) -> SiteSelectionViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		SiteSelectionViewModel(scope.get<SiteConfigRepository>(), scope.get<LocalStorageRepository>(), scope.get<PreferenceStore>())
}
