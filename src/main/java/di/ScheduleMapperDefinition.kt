/*
 * Creates a new ScheduleMapper on each invocation with no dependencies; neither the scope nor the
 * injection parameters are read.
 */
package di

import kotlin.jvm.internal.Lambda
import app.mapper.ScheduleMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScheduleMapperDefinition : Lambda<ScheduleMapper>(2), Function2<Scope, ParametersHolder, ScheduleMapper> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleMapper {
        return ScheduleMapper()
    }
}
