/*
 * Fragments implementing this interface cache findViewById results by id. findViewCached casts the
 * receiver to Fragment and stores nothing when there is no view, and clearViewCache empties the
 * map before the next view.
 */
package app.contacts3

import android.view.View
import androidx.fragment.app.Fragment

/** A fragment that keeps the views it looks up by id until its view is destroyed. */
interface ViewCacheProvider {
    val viewCache: MutableMap<Int, View>

    fun clearViewCache() = viewCache.clear()
}

/** The fragment's view with the id, looked up once. */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewCacheProvider.findViewCached(id: Int): T? =
    viewCache.getOrPut(id) { (this as Fragment).view?.findViewById(id) ?: return null } as T?

/** The child view with the id. */
fun <T : View> View.findCachedView(id: Int): T? = findViewById(id)
