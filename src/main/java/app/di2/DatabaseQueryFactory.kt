/*
 * Resolves the ArchAppDatabase bound to the DATABASE qualifier and hands out its queueDao as the
 * MessageRepository. Each call asks the database for the DAO again, since this object keeps no
 * state.
 */
package app.di2

import app.contact.db.MessageRepository
import org.koin.core.scope.Scope
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersHolder

internal object DatabaseQueryFactory : (Scope, ParametersHolder) -> MessageRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): MessageRepository =
        (scope.get(ArchAppDatabase::class, named("DATABASE"), null) as ArchAppDatabase)
            .queueDao()
}
