/*
 * Produces a ContactByIdLoader for Koin, filling its single constructor parameter with the scope's
 * definition for that type.
 */
package app.di2

import app.contacts.ContactByIdLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition11 : (Scope, ParametersHolder) -> ContactByIdLoader {
    override fun invoke(scope: Scope, params: ParametersHolder): ContactByIdLoader {
        return ContactByIdLoader(scope.get())
    }
}
