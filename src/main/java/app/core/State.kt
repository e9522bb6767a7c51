/*
 * Closed set of two states, Empty and Filled, reported through Listener.
 */
package app.core

sealed class State {
    object Empty : State()
    object Filled : State()
}
