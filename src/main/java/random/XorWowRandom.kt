/*
 * Generates pseudo-random Ints with the xorwow scheme. Each step shifts a five-word xorshift state
 * and adds an additive counter to the output. nextBits and the inherited long methods are built on
 * nextInt.
 */
package random

import java.io.Serializable

/**
 * Xorwow pseudo-random number generator
 */
class XorWowRandom(x: Int, y: Int, z: Int, w: Int, v: Int, addend: Int) : RandomBase(), Serializable {

    /**
     * Creates XorWowRandom initialized with given [seed1] and [seed2].
     */
    constructor(seed1: Int, seed2: Int) : this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    private var x: Int = x
    private var y: Int = y
    private var z: Int = z
    private var w: Int = w
    private var v: Int = v
    private var addend: Int = addend

    init {
        // An all-zero shift state would stay zero forever. The two-seed constructor sets v to
        // seed1.inv(), so x or v is always nonzero and that constructor always passes this check.
        require(x or y or z or w or v != 0) { "Initial state must have at least one non-zero element." }

        // discard the first 64 outputs
        repeat(64) { nextInt() }
    }

    override fun nextBits(bitCount: Int) = nextInt().takeUpperBits(bitCount)

    override fun nextInt(): Int {
        var t = x
        val s = v
        x = y
        y = z
        z = w
        w = s

        t = t xor (t ushr 2)
        t = t xor (t shl 1)
        t = t xor s xor (s shl 4)
        v = t
        // Advances the Weyl counter that is added to the output. Int overflow wraps.
        addend += 362437
        return t + addend
    }

    private companion object
}
