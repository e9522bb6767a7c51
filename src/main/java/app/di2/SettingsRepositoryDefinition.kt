/*
 * Satisfies SettingsRepository with a StatusRepository that needs no dependencies.
 */
package app.di2

import app.repository.StatusRepository
import app.repository2.SettingsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for StatusRepository */
internal object SettingsRepositoryDefinition : Function2<Scope, ParametersHolder, SettingsRepository> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): SettingsRepository {
        // The scope goes unused here, since StatusRepository has an empty constructor.
        return StatusRepository()
    }
}
