/*
 * Returns a new MessageMapper, which takes no constructor arguments.
 */
package app.di2

import app.mapper.MessageMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of singleton for MessageMapper */
internal object MessageMapperDefinition : Function2<Scope, ParametersHolder, MessageMapper> {
    /**
     * The scope and parameters are unused because the mapper has no dependencies.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): MessageMapper {
        return MessageMapper()
    }
}
