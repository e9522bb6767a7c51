/*
 * Supplies the ResidentRepository as the status DAO of the application database, not as a
 * separately constructed object.
 */
package app.di2

import app.contact.db.ResidentRepository
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AppModuleDefinition15 : (Scope, ParametersHolder) -> ResidentRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ResidentRepository {
        // named("DATABASE") makes Koin resolve the ArchAppDatabase definition registered under
        // that qualifier rather than an unqualified one.
        return scope.get<ArchAppDatabase>(qualifier = named("DATABASE")).statusDao()
    }
}
