/*
 * Serializable notification record with staff, sent and confirmation times, ring, volume, text and
 * type; no field has a default.
 */
package app.model2

import java.io.Serializable
import java.util.Date

data class Notification(
    val id: Int,
    val staffId: Int,
    val staffName: String?,
    val sentTime: Date?,
    val confirmationTime: Date?,
    val viber: Boolean,
    val ringUri: String?,
    val ringName: String?,
    val volume: Int,
    val tts: String?,
    val pictureUri: String?,
    val type: NotificationType,
    val content: String?
): Serializable
