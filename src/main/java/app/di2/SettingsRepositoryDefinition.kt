package app.di2

import app.repository.StatusRepository
import app.repository2.SettingsRepository
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of singleton for StatusRepository */
internal object SettingsRepositoryDefinition : Function2<Scope, a_2, SettingsRepository> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): SettingsRepository {
        // Exposed as SettingsRepository while the instance is StatusRepository, built with no
        // dependencies from the scope.
        return StatusRepository()
    }
}
