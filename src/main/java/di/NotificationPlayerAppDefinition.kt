/*
 * Returns a NotificationPlayerApp typed as EditPasswordViewModel, the alias given to the imported
 * NotificationHandler, built from six scope lookups: context, scope, inbox, cache, network checker
 * and schedule repository.
 */
package di

import app.alarm.NotificationPlayerApp
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.NotificationHandler as EditPasswordViewModel

internal object NotificationPlayerAppDefinition : Lambda<EditPasswordViewModel>(2), Function2<Scope, ParametersHolder, EditPasswordViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): EditPasswordViewModel {
        // The scope argument is itself looked up by its declared type through get(), not handed
        // the Koin Scope object.
        return NotificationPlayerApp(
            context = scope.get(),
            scope = scope.get(),
            inboxRepository = scope.get(),
            cacheRepository = scope.get(),
            networkChecker = scope.get(),
            scheduleRepository = scope.get()
        )
    }
}
