/*
 * Returns the database's cacheDao() as the AlarmRepository binding, reusing the ArchAppDatabase
 * registered under a name.
 */
package app.di2

import app.contact.db.AlarmRepository
import ch.nornetor.data.local.ArchAppDatabase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object FactoryDefE5 : Lambda<AlarmRepository>(2), Function2<Scope, ParametersHolder, AlarmRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AlarmRepository {
        // Only an ArchAppDatabase bound with the "DATABASE" qualifier satisfies this lookup, and
        // the DAO is fetched on each invoke.
        return scope.get<ArchAppDatabase>(
            ArchAppDatabase::class,
            named("DATABASE"),
            null,
        ).cacheDao()
    }
}
