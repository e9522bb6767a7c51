/*
 * Handles Firebase Cloud Messaging callbacks. Data messages are logged, parsed by
 * NotificationParser and turned into actions for ConnectionService, while refreshed tokens are
 * saved in PreferenceStore. The when block checks its branches in order, so at most one intent is
 * started per message.
 */
package ch.nornetor.carealarmapp.firebase

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.logging.AppLogger
import app.model2.NotificationType
import org.koin.android.ext.android.inject
import app.repository2.NotificationParser
import app.repository2.PreferenceStore

class SmartMessagingService : FirebaseMessagingService() {
    private val remoteMapper: NotificationParser by inject()
    private val sessionStore: PreferenceStore by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val remoteMap = remoteMessage.data
        AppLogger.logNotification("Receiving Firebase message : $remoteMap")
        // Messages with an empty data payload are logged but otherwise ignored, since there is
        // nothing to parse.
        if (remoteMap.isEmpty()) return

        val notification = remoteMapper.parseNotificationMap(remoteMap)
        // A null parse result leaves type null, so neither type branch matches and only the lock
        // check can still start the service.
        val type = notification?.type
        when {
            type is NotificationType.Picture -> {
                val serviceIntent = Intent(this, ConnectionService::class.java)
                serviceIntent.action = "CONNECTION_CHECK"
                startService(serviceIntent)
            }

            type is NotificationType.Voice || type == NotificationType.Alarm -> {
                val serviceIntent = Intent(this, ConnectionService::class.java)
                serviceIntent.action = "RESET_FALLBACK"
                startService(serviceIntent)
            }

            // For any other or unparsed notification, the fallback is reset only while the session
            // store reports a lock, and otherwise nothing is sent.
            sessionStore.isLocked() -> {
                val serviceIntent = Intent(this, ConnectionService::class.java)
                serviceIntent.action = "RESET_FALLBACK"
                startService(serviceIntent)
            }
        }
    }

    override fun onNewToken(token: String) {
        // The new messaging token is stored through setFcmToken.
        sessionStore.setFcmToken(token)
    }
}
