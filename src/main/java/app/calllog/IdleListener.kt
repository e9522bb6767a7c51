/*
 * Declares the callback that receives the idle call-state notice.
 */
package app.calllog

/** Told when the phone's call state goes back to idle. */
interface IdleListener {
    fun onIdle()
}
