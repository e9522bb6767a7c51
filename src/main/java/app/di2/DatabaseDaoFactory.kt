/*
 * Looks up the ArchAppDatabase registered under the DATABASE qualifier and returns its pageDao as
 * the AlarmEventRepository. Without that qualifier, the lookup would target an unqualified
 * definition instead.
 */
package app.di2

import app.contact.db.AlarmEventRepository
import org.koin.core.scope.Scope
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersHolder

internal object DatabaseDaoFactory : (Scope, ParametersHolder) -> AlarmEventRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): AlarmEventRepository =
        (scope.get(ArchAppDatabase::class, named("DATABASE"), null) as ArchAppDatabase)
            .pageDao()
}
