/*
 * Creates a GroupListViewModel over the scope's AlarmSiteRepository; StateViewModelDefinition asks
 * the scope for this same type.
 */
package app.di2

import app.contacts.actions.GroupListViewModel
import app.repository2.AlarmSiteRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionFactoryDefinition : (Scope, ParametersHolder) -> GroupListViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		GroupListViewModel(scope.get<AlarmSiteRepository>())
}
