/*
 * Single-method callback that Kotlin lambdas can implement, signalling that some work has
 * finished.
 */
package app.callbacks

fun interface Completable {
    fun onComplete()
}
