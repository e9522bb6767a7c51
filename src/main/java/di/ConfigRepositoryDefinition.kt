/*
 * Serves ConfigRepository by fetching the ConfigDatabase registered under a string qualifier and
 * returning its configDao(), so the DAO itself is what callers get.
 */
package di

import ch.nornetor.data.local.ConfigDatabase
import app.contact.db.ConfigRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope

internal object ConfigRepositoryDefinition : Lambda<ConfigRepository>(2), Function2<Scope, ParametersHolder, ConfigRepository> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ConfigRepository {
        // Only a ConfigDatabase declared under this exact qualifier matches; an unqualified
        // definition is not picked up.
        return qualifier("PERSISTENTDATABASE")
            .let { qualifier ->
                scope.get<ConfigDatabase>(qualifier = qualifier)
            }
            .configDao()
    }
}
