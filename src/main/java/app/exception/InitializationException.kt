/*
 * Throwable subclass that carries only a message and extends Throwable directly, not Exception.
 */
package app.exception

class InitializationException(s : String) : Throwable(s) {
}
