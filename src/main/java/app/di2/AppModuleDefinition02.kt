/*
 * Koin factory function that creates a ContactSearch, getting its single dependency from the scope
 * by inferred type.
 */
package app.di2

import app.contacts.ContactSearch
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition02 : (Scope, ParametersHolder) -> ContactSearch {
    override fun invoke(scope: Scope, params: ParametersHolder): ContactSearch {
        return ContactSearch(scope.get())
    }
}
