/*
 * String-keyed value map, concurrent by default; a null value fails the cast.
 */
package di

import java.util.concurrent.ConcurrentHashMap

data class Properties(private val data: MutableMap<String, Any> = ConcurrentHashMap()) {
    fun <T> put(key: String, value: T) {
        data[key] = value as Any
    }
}
