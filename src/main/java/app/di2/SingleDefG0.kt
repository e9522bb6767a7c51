/*
 * Creates an AlarmSettingsMapper through its no-argument constructor, resolving nothing from the
 * scope and ignoring parameters.
 */
package app.di2

import app.mapper.AlarmSettingsMapper
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefG0 : Lambda<AlarmSettingsMapper>(2), Function2<Scope, ParametersHolder, AlarmSettingsMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AlarmSettingsMapper {
        return AlarmSettingsMapper()
    }
}
