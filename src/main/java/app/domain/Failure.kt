/*
 * Lists the two kinds of failure a use case can return.
 */
package app.domain

sealed class Failure {
    object NetworkFailure : Failure()
    object ValidationFailure: Failure()
}
