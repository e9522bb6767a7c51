/*
 * Creates a new StaffDataMapper on each invocation with no dependencies; neither the scope nor the
 * injection parameters are read.
 */
package di

import kotlin.jvm.internal.Lambda
import app.mapper.StaffDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StaffDataMapperDefinition : Lambda<StaffDataMapper>(2), Function2<Scope, ParametersHolder, StaffDataMapper> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): StaffDataMapper {
        return StaffDataMapper()
    }
}
