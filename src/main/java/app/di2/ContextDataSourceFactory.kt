/*
 * Supplies the ImageLoader type by constructing a BitmapLoader from the scope's Android Context
 * and PreferenceStore. Callers see only the ImageLoader interface, so the concrete class can be
 * changed here alone.
 */
package app.di2

import android.content.Context
import app.repository.BitmapLoader
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.repository2.ImageLoader

internal object ContextDataSourceFactory : (Scope, ParametersHolder) -> ImageLoader {

    override fun invoke(scope: Scope, params: ParametersHolder): ImageLoader =
        BitmapLoader(
            scope.get(Context::class, null, null) as Context,
            scope.get(PreferenceStore::class, null, null) as PreferenceStore
        )
}
