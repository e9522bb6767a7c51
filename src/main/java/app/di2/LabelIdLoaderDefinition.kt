/*
 * Provides a LabelIdLoader built around the LabelRepository that the Koin scope resolves. The
 * parameters handed to invoke go unread.
 */
package app.di2

import app.contacts.LabelIdLoader
import app.repository2.LabelRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/* Definition of factory for LabelIdLoader */
internal object LabelIdLoaderDefinition : Function2<Scope, ParametersHolder, LabelIdLoader> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): LabelIdLoader {
        return LabelIdLoader(scope.get(LabelRepository::class, null, null))
    }
}
