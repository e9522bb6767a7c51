/*
 * Resolves the Android Context from a Koin scope, turning any lookup failure into
 * MissingAndroidContextException and dropping the original cause.
 */
package app.context

import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope

fun Scope.resolveContext(): Context {
    try {
        return get(Context::class, null, null)
    } catch (e: Exception) {
        throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }
}
