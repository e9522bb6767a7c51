package app.domain

/**
 * Holds exactly one value: a failure on the left or a result on the right.
 */
sealed class Either<out L, out R> {
    /** * Represents the left side of [Either] class which by convention is a "Failure". */
    data class Left<out L>(val a: L) : Either<L, Nothing>()

    /** * Represents the right side of [Either] class which by convention is a "Success". */
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    /**
     * Exactly one branch runs, so both callbacks must return the same type T.
     */
    fun <T> fold(fnL: (L) -> T, fnR: (R) -> T): T = when(this) {
        is Left -> fnL(a)
        is Right -> fnR(b)
    }
}
