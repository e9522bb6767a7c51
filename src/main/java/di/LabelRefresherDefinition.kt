/*
 * Creates a LabelRefresher over the label repository taken from the Koin scope by type, ignoring
 * injection parameters.
 */
package di

import app.contacts.LabelRefresher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LabelRefresherDefinition : Lambda<LabelRefresher>(2), Function2<Scope, ParametersHolder, LabelRefresher> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LabelRefresher {
        return LabelRefresher(labelRepository = scope.get())
    }
}
