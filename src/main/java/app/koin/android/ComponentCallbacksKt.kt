/*
 * Returns the Koin instance, using a KoinComponent's own getKoin and otherwise the one held by
 * GlobalContext.
 */
package app.koin.android

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

public fun ComponentCallbacks.getKoin(): Koin = when (this) {
    is KoinComponent -> getKoin()
    else -> GlobalContext.get().koin
}
