/*
 * Declares two hooks: a callback for a nullable result and a suspending step that takes an owner.
 */
package app.events

interface ActionHandler {
	fun onResult(data: Any?)
	suspend fun handleAsync(owner: Any)
}
