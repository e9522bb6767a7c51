/*
 * Base logger holding a minimum level; debug, info and error forward to the subclass's log.
 */
package logging

abstract class Logger(
    val level: LogLevel
) {
    abstract fun log(level: LogLevel, msg: String)

    /**
     * With level INFO, this is false for DEBUG and true for INFO and ERROR.
     */
    fun isLoggable(lvl: LogLevel) = level <= lvl
    fun debug(msg: String) = log(LogLevel.DEBUG, msg)
    fun info(msg: String) = log(LogLevel.INFO, msg)
    fun error(msg: String) = log(LogLevel.ERROR, msg)
}
