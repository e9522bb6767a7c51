package app.di2

import app.contacts.LabelIdLoader
import app.repository2.LabelRepository
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of factory for LabelIdLoader */
internal object LabelIdLoaderDefinition : Function2<Scope, a_2, LabelIdLoader> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): LabelIdLoader {
        // The passed definition argument is unused; only LabelRepository from the scope is needed
        // to build the loader.
        return LabelIdLoader(scope.get(LabelRepository::class, null, null))
    }
}
