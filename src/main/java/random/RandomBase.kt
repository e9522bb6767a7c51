package random

import java.io.Serializable

/**
 * The base class for random number generator implementations.
 *
 * It can be used as a class from the [Default] companion object that represents the platform-specific
 * default random number generator.
 */
abstract class RandomBase {
    /**
     * Returns an [Int] number with at most [bitCount] random bits.
     *
     * Only the least significant [bitCount] bits of the result are nonzero.
     *
     * @param bitCount number of bits to generate in the range 1..32, inclusive
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns an [Int] number with all bits random.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a [Long] number with all bits random.
     */
    open fun nextLong(): Long = (nextInt().toLong() shl 32) + nextInt()

    /**
     * Returns a [Long] number in the specified range from [0] to [until], exclusive [until]
     *
     * [until] must be a positive number.
     */
    open fun nextLong(until: Long): Long = nextLong(0, until)

    /**
     * Returns a [Long] number in the specified range from [from] to [until], exclusive [until]
     *
     * The range must not be empty, meaning [from] must be less than [until].
     */
    open fun nextLong(from: Long, until: Long): Long {
        // Throws IllegalArgumentException unless until > from.
        checkRangeBounds(from, until)

        val n = until - from

        // n <= 0 means until - from overflowed, for example a negative from with a positive until.
        return if (n > 0) {
            // n and -n isolates the lowest set bit, so it equals n only for powers of two, e.g. 8
            // and -8 = 8.
            val bits: Long = if ((n and -n) == n) {
                val nInt = n.toInt()
                val nHigh = (n ushr 32).toInt()

                /*
                 * n is a power of two: only the bits below it are needed.
                 */
                when {
                    // Power of two in the low word: bitCount bits are enough, e.g. n = 8 takes 3
                    // bits, giving 0..7.
                    nInt != 0 -> {
                        val bitCount = fastLog2(nInt)
                        nextBits(bitCount).toLong() and 0xFFFF_FFFFL
                    }

                    // n is 2^33 or larger, so random high bits are joined to a full random low
                    // word; nHigh == 1 means n = 2^32, which one full Int covers.
                    nHigh != 1 -> {
                        val bitCount = fastLog2(nHigh)
                        (nextBits(bitCount).toLong() shl 32) + (nextInt().toLong() and 0xFFFF_FFFFL)
                    }

                    else -> nextInt().toLong() and 0xFFFF_FFFFL
                }
            } else {
                /*
                 * Reject values from the incomplete last block of size n to keep the result uniform.
                 */
                var result: Long
                // The loop repeats while value - result + (n - 1) overflows, meaning value fell in
                // the last incomplete block of size n.
                do {
                    // ushr 1 keeps the value non-negative.
                    val value = nextLong() ushr 1
                    result = value % n
                } while (value - result + (n - 1) < 0)
                result
            }

            from + bits
        } else {
            /*
             * The range is wider than a Long can hold: draw until the value falls into it.
             */
            var value: Long
            do {
                value = nextLong()
            } while (!(from <= value && value < until))
            value
        }
    }

    /**
     * The default platform-specific random number generator.
     */
    companion object Default : RandomBase(), Serializable {
        /**
         * Every call, the range overloads included, goes to defaultImpl, so the range logic above
         * is not used here.
         */
        private val defaultImpl = ie.b_2.a.b()
        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)
        override fun nextInt(): Int = defaultImpl.nextInt()
        override fun nextLong(): Long = defaultImpl.nextLong()
        override fun nextLong(until: Long): Long = defaultImpl.nextLong(until)
        override fun nextLong(from: Long, until: Long) = defaultImpl.nextLong(from, until)
    }
}
