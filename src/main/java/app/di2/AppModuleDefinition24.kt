/*
 * Supplies the GroupRepository by returning the application database's thumbnail DAO instead of
 * building a new object.
 */
package app.di2

import app.contact.db.GroupRepository
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AppModuleDefinition24 : (Scope, ParametersHolder) -> GroupRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): GroupRepository {
        // The named("DATABASE") qualifier makes Koin pick the ArchAppDatabase registered under
        // that name, and only that one.
        return scope.get<ArchAppDatabase>(qualifier = named("DATABASE")).thumbnailDao()
    }
}
