package app.model2

import java.io.Serializable

/**
 * Singleton objects give one value for each type, so when checks need no else branch. Serializable,
 * as the notifications that hold it are; data objects stay equal to themselves once read back.
 */
sealed class NotificationType : Serializable {
    data object Alarm: NotificationType()
    data object Call2: NotificationType()
    data object Message: NotificationType()
    data object Voice: NotificationType()
    data object Picture: NotificationType()
    data object Video: NotificationType()
    data object Reminder: NotificationType()
}
