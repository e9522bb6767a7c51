package random

fun makeRandom(seed: Long): RandomBase {
    // The low 32 bits of seed become seed1 and the high 32 bits become seed2.
    return XorWowRandom(seed.toInt(), (seed shr 32).toInt())
}

fun rangeErrorMessage(from: Any, until: Any): String {
    return "Random range is empty: [${from}, ${until})."
}

fun checkRangeBounds(from: Long, until: Long) {
    require(until > from) { rangeErrorMessage(from, until) }
}

// Index of the highest set bit of value.
internal fun fastLog2(value: Int): Int {
    // For example, 8 gives 31 - 28 = 3, and 0 gives -1.
    return Int.SIZE_BITS - 1 - value.countLeadingZeroBits()
}

// Top bitCount bits shifted down to the low end; zero when bitCount is 0.
internal fun Int.takeUpperBits(bitCount: Int): Int =
    (this ushr (Int.SIZE_BITS - bitCount)) and (-bitCount shr (Int.SIZE_BITS - 1))
