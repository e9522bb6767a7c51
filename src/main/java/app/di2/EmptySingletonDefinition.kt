/*
 * Needs nothing from its scope and returns a fresh PhoneNumberMapper every time it is invoked.
 */
package app.di2

import app.mapper.PhoneNumberMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmptySingletonDefinition : (Scope, ParametersHolder) -> PhoneNumberMapper {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		PhoneNumberMapper()
}
