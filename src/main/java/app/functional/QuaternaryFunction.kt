/*
 * Declares a BaseFunction type with four parameter types and result R.
 */
package app.functional

import app.core.BaseFunction

interface QuaternaryFunction<P1, P2, P3, P4, R> : BaseFunction<R>
