/*
 * Sealed, Serializable result kinds; being plain classes, two Success() instances are never equal.
 */
package app.model2

import java.io.Serializable

sealed class AlarmResult : Serializable {
    class Success : AlarmResult()
    class Failure : AlarmResult()
    class Pending : AlarmResult()
}
