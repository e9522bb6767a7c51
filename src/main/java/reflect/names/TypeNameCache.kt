/*
 * Caches each KClass's Java binary name in a concurrent map, computing and storing it on first
 * lookup.
 */
package reflect.names

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val cache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.getFullName(): String = cache[this] ?: computeFullName()

private fun KClass<*>.computeFullName(): String {
    val result = java.name
    cache[this] = result
    return result
}
