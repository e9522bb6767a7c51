/*
 * Each call draws from the java.util.Random returned by ImplStorage.get().
 */
package random

import java.util.Random

class DefaultRandom constructor() : JavaBackedRandom() {
    private val implStorage = ImplStorage()

    override fun javaRandom(): Random {
        return implStorage.get()
    }

}
