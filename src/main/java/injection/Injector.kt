/*
 * Gives static Koin lookups for Java callers through @JvmStatic members. inject and lazyInject
 * wrap get in lazy, so the lookup first runs on the first access of the value and its result is
 * then kept.
 */
package injection

import org.koin.core.Koin
import org.koin.core.qualifier.Qualifier

object Injector {
    @JvmStatic
    val koin: Koin
        get() = si.a_2.a().e()

    @JvmStatic
    fun <T> get(clazz: Class<T>, qualifier: Qualifier?, parameters: (()-> yi.a_2)?) : T {
        val clazz = clazz.kotlin
        val instance = koin.c(clazz, qualifier, parameters) as? T?
        return instance ?: koin.c(clazz, qualifier, parameters) as T
    }

    @JvmStatic
    fun <T> inject(clazz: Class<T>) = lazyInject(clazz)

    @JvmStatic
    fun <T> lazyInject(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (()-> yi.a_2)? = null
    )= lazy{ get(clazz, qualifier, parameters) }
}
