/*
 * Creates a NotificationMapper with its no-argument constructor, and since neither the scope nor
 * the parameters are used, it depends on no other binding.
 */
package app.di2

import app.mapper.NotificationMapper
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefF3 : Lambda<NotificationMapper>(2), Function2<Scope, ParametersHolder, NotificationMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationMapper {
        return NotificationMapper()
    }
}
