/*
 * Returns the photoDao of the ArchAppDatabase registered under the DATABASE qualifier, exposed as
 * EnumRepository. The database instance comes from whichever definition carries that name.
 */
package app.di2

import app.contact.db.EnumRepository
import org.koin.core.scope.Scope
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersHolder

internal object DatabaseKeyFactory : (Scope, ParametersHolder) -> EnumRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): EnumRepository =
        (scope.get(ArchAppDatabase::class, named("DATABASE"), null) as ArchAppDatabase)
            .photoDao()
}
