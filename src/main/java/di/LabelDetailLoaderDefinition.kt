/*
 * Creates a LabelDetailLoader backed by the label repository resolved from the Koin scope by type;
 * injection parameters go unused.
 */
package di

import app.contacts.LabelDetailLoader
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LabelDetailLoaderDefinition : Lambda<LabelDetailLoader>(2), Function2<Scope, ParametersHolder, LabelDetailLoader> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LabelDetailLoader {
        return LabelDetailLoader(labelRepository = scope.get())
    }
}
