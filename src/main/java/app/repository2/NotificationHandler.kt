/*
 * Declares the display and clearing of notifications for visitors, alarms and messages, a
 * notification count, and handling of a notification result. NotificationResult is sealed, so a
 * when over it can cover Success, Error and Retry without an else branch.
 */
package app.repository2

import app.model2.Alarm
import app.model2.Message
import app.model2.Notification
import app.model2.Report

interface NotificationHandler {

        /**
         * Read-only here; nothing in this interface sets it.
         */
        val notificationCount: Int

        fun showVisitorNotification(visitor: Report)

        /**
         * The notification comes with an already parsed Alarm; app.model2.Notification is the same
         * type as the imported Notification.
         */
        fun showAlarmNotification(alarm: app.model2.Notification, parsed: Alarm)

        fun showMessageNotification(
            notification: app.model2.Notification,
            msg: Message
        )

        fun clearNotifications()

        fun dismissNotifications()

        /** Processes a NotificationResult (retry, success, error) */
        fun handleResult(result: NotificationResult)

        /**
         * Represents the result of a notification operation.
         */
        sealed class NotificationResult(emailId: Int) {
            // Each subclass overrides emailId as its own constructor property; as data classes,
            // their equality and copy use it, and for Retry also attempt.
            abstract val emailId: Int

            data class Success(override val emailId: Int) : NotificationResult(emailId)
            data class Error(override val emailId: Int) : NotificationResult(emailId)
            // Retry carries the attempt number next to the email id.
            data class Retry(override val emailId: Int, val attempt: Int) : NotificationResult(emailId)
        }
    }
