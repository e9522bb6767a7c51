/*
 * Wires a newly constructed AlarmCacheViewModel to the AlarmRepository resolved from the calling
 * scope on every invoke.
 */
package app.di2

import app.contacts.actions.AlarmCacheViewModel
import app.repository2.AlarmRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HelperFactoryDefinition : (Scope, ParametersHolder) -> AlarmCacheViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		AlarmCacheViewModel(scope.get<AlarmRepository>())
}
