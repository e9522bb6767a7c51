package app.model2

/**
 * Singleton objects make each type compare by identity, so when checks need no else branch.
 */
sealed class NotificationType {
    object Alarm: NotificationType()
    object Call2: NotificationType()
    object Message: NotificationType()
    object Voice: NotificationType()
    object Picture: NotificationType()
    object Video: NotificationType()
    object Reminder: NotificationType()
}
