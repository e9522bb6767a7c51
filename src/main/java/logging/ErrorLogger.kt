/*
 * Logger subclass fixed at the ERROR level that supplies the abstract log hook.
 */
package logging

class ErrorLogger : Logger(LogLevel.ERROR) {
    override fun log(level: LogLevel, msg: String) {
    }
}
