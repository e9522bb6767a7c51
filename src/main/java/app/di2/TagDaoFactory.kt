/*
 * Returns the tagDao of the ArchAppDatabase registered under the DATABASE qualifier, typed as
 * RightRepository so injection sites ask only for that interface.
 */
package app.di2

import app.contact.db.RightRepository
import org.koin.core.scope.Scope
import ch.nornetor.data.local.ArchAppDatabase
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersHolder

internal object TagDaoFactory : (Scope, ParametersHolder) -> RightRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): RightRepository =
        (scope.get(ArchAppDatabase::class, named("DATABASE"), null) as ArchAppDatabase)
            .tagDao()
}
