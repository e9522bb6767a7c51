package app.di2

import app.mapper.MessageMapper
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of singleton for MessageMapper */
internal object MessageMapperDefinition : Function2<Scope, a_2, MessageMapper> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): MessageMapper {
        // Takes no dependencies, so nothing is resolved from the scope and the argument is
        // ignored.
        return MessageMapper()
    }
}
