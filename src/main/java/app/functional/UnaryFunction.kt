/*
 * Declares a one-argument callable BaseFunction returning R via invoke.
 */
package app.functional

import app.core.BaseFunction

interface UnaryFunction<P1, R> : BaseFunction<R> {
    operator fun invoke(p1: P1): R
}
