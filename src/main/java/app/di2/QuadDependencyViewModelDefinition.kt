/*
 * Builds login.LoginViewModel from a PreferenceStore plus three use cases, all resolved from the
 * scope at invoke time. Each use case is imported under a local alias.
 */
package app.di2

import app.repository2.PreferenceStore
import login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.CanLoginUseCase as LoginCredentialsUseCase
import usecase.CanPartnerLoginUseCase as LoginSessionUseCase
import usecase.ServerIsStoppedUseCase as LoginPreferenceUseCase

internal object QuadDependencyViewModelDefinition : (Scope, ParametersHolder) -> LoginViewModel {
	/**
	 * Arguments follow the LoginViewModel constructor order; the aliases stand for
	 * CanLoginUseCase, CanPartnerLoginUseCase and ServerIsStoppedUseCase respectively.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) = LoginViewModel(
		scope.get<PreferenceStore>(),
		scope.get<LoginCredentialsUseCase>(),
		scope.get<LoginSessionUseCase>(),
		scope.get<LoginPreferenceUseCase>()
	)
}
