/*
 * Constructs a LanguageViewModel whose only dependency is the PreferenceStore resolved from the
 * scope passed in.
 */
package app.di2

import app.animation.LanguageViewModel
import app.repository2.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDependencyViewModelDefinition : (Scope, ParametersHolder) -> LanguageViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = LanguageViewModel(scope.get<PreferenceStore>())
}
