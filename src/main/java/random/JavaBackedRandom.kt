/*
 * Adapts any java.util.Random to RandomBase, and nextBits keeps the top bitCount bits of a
 * nextInt.
 */
package random

abstract class JavaBackedRandom : RandomBase() {
    abstract fun javaRandom(): java.util.Random

    override fun nextBits(bitCount: Int) = javaRandom().nextInt().takeUpperBits(bitCount)
    override fun nextInt() = javaRandom().nextInt()
    override fun nextLong() = javaRandom().nextLong()
}
