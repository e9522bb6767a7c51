/*
 * Creates staff.LoginViewModel, aliased StaffLoginViewModel to keep it apart from the other
 * LoginViewModel classes, from a LoginSearchViewModel and a PreferenceStore taken from the scope.
 */
package app.di2

import app.contacts.actions.LoginSearchViewModel
import app.repository2.PreferenceStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import staff.LoginViewModel as StaffLoginViewModel

internal object DualDependencyViewModelDefinition : (Scope, ParametersHolder) -> StaffLoginViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		StaffLoginViewModel(scope.get<LoginSearchViewModel>(), scope.get<PreferenceStore>())
}
