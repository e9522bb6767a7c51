/*
 * Holds a weak reference, so get returns null once the referent is collected.
 */
package background

import java.lang.ref.WeakReference

class WeakHolder<T>(private val reference: WeakReference<T>) {
    fun get(): T? = reference.get()
}
