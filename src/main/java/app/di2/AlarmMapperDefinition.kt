/*
 * Gives Koin an AlarmMapper built with no dependencies.
 */
package app.di2

import app.mapper.AlarmMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for AlarmMapper */
internal object AlarmMapperDefinition : Function2<Scope, ParametersHolder, AlarmMapper> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AlarmMapper {
        // Neither the scope nor the parameters are used. Each invocation constructs a fresh
        // mapper.
        return AlarmMapper()
    }
}
