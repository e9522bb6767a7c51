/*
 * Closes a nullable Closeable; if an earlier exception is given, a close failure is attached to it
 * as suppressed.
 */
package app.util.io

import java.io.Closeable

public inline fun Closeable?.closeFinally(cause: Throwable?) {
  when {
    this == null -> {}
    cause == null -> close()
    else ->
      try {
        close()
      } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
      }
  }
}
