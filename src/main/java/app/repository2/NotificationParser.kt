package app.repository2

import app.model2.Notification

typealias NotificationRepository = NotificationParser

/**
 * Both parsers return null when parsing yields no notification.
 */
interface NotificationParser {

        /**
         * Parses raw data into a Notification.
         *
         * @param notificationData The raw data to parse
         * @param parseContent Whether to parse the content of the notification
         * @return The parsed Notification
         */
        fun parseNotification(notificationData: Any?, parseContent: Boolean): app.model2.Notification?

        /**
         * Parses a Map<String, String> into a Notification.
         */
        fun parseNotificationMap(notificationStr: Map<String, String>): app.model2.Notification?
    }
