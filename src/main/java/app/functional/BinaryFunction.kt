/*
 * Declares a two-argument callable BaseFunction returning R via invoke.
 */
package app.functional

import app.core.BaseFunction

interface BinaryFunction<P1, P2, R> : BaseFunction<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
