/*
 * Creates a ContactDisplayNameUseCase for Koin; its constructor takes nothing, so the scope is not
 * consulted at all.
 */
package app.di2

import app.contacts.actions.ContactDisplayNameUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition08 : (Scope, ParametersHolder) -> ContactDisplayNameUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): ContactDisplayNameUseCase {
        return ContactDisplayNameUseCase()
    }
}
