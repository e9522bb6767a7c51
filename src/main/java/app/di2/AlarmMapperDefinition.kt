package app.di2

import app.mapper.AlarmMapper
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of singleton for AlarmMapper */
internal object AlarmMapperDefinition : Function2<Scope, a_2, AlarmMapper> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): AlarmMapper {
        // No dependencies: nothing is resolved from the scope and the argument is ignored.
        return AlarmMapper()
    }
}
