/*
 * Declares a three-argument callable BaseFunction returning R via invoke.
 */
package app.functional

import app.core.BaseFunction

interface TernaryFunction<P1, P2, P3, R> : BaseFunction<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
