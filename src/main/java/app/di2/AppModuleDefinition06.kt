/*
 * Supplies the ContactRepository by returning the entry DAO of the application database instead of
 * building a new object.
 */
package app.di2

import ch.nornetor.data.local.ArchAppDatabase
import app.contact.db.ContactRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AppModuleDefinition06 : (Scope, ParametersHolder) -> ContactRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ContactRepository {
        // The named("DATABASE") qualifier makes Koin pick the ArchAppDatabase registered under
        // that name, and only that one.
        return scope.get<ArchAppDatabase>(qualifier = named("DATABASE")).entryDao()
    }
}
