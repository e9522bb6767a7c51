/*
 * Severity levels from lowest to highest; Logger.isLoggable compares them by this order.
 */
package logging

enum class LogLevel {
    DEBUG, INFO, ERROR
}
