/*
 * Gives a new LabelListLoader the app.repository2.LabelRepository from the scope, not the
 * app.contact.db LabelRepository type.
 */
package app.di2

import app.contacts.LabelListLoader
import app.repository2.LabelRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProviderFactoryDefinition : (Scope, ParametersHolder) -> LabelListLoader {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		LabelListLoader(scope.get<LabelRepository>())
}
