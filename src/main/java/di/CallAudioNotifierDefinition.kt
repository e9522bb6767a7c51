/*
 * Supplies CallAudioStateSource by constructing a CallAudioNotifier with no dependencies, so
 * callers receive it typed as CallAudioStateSource; the scope and injection parameters are left
 * unread.
 */
package di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import telecom.CallAudioNotifier
import telecom.CallAudioStateSource

internal object CallAudioNotifierDefinition : Lambda<CallAudioStateSource>(2), Function2<Scope, ParametersHolder, CallAudioStateSource> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CallAudioStateSource {
        return CallAudioNotifier()
    }
}
