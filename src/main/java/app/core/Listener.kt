/*
 * Callback pair for receiving a new State and for a reset signal.
 */
package app.core

interface Listener {
    fun onState(state: State)
    fun onReset()
}
