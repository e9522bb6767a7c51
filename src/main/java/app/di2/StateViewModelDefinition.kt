/*
 * Builds a GroupViewModel from a GroupListViewModel resolved in the scope, the type that
 * SessionFactoryDefinition constructs.
 */
package app.di2

import app.contacts.actions.GroupListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.groupselection.GroupViewModel

internal object StateViewModelDefinition : (Scope, ParametersHolder) -> GroupViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = GroupViewModel(scope.get<GroupListViewModel>())
}
