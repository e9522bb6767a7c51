/*
 * Callback with one hook for each outcome (loading, success, error and cancellation), none of
 * which carries data.
 */
package app.callbacks

interface ResultCallback {
    fun onLoading()
    fun onSuccess()
    fun onError()
    fun onCancel()
}
