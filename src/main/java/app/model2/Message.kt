/*
 * Immutable Serializable record for one message: author, content, timestamp, priority and TTS
 * flags, destination groups and roles, optional picture, and archived/read state. The author's
 * contact is observable LiveData that may hold null, and status defaults to 0.
 */
package app.model2

import androidx.lifecycle.LiveData
import java.io.Serializable
import java.util.Calendar

data class Message(
        val id: Int,
        val authorId: Int,
        val authorContact:LiveData<out StaffContact?>,
        val content: String,
        val date: Calendar,
        val isPriority: Boolean,
        val withTTS: Boolean,
        val destinationGroups: List<Group>,
        val destinationRoles: List<Role>,
        val pictureId: Int?,
        val imageURL: String?,
        val duration: Int,
        val archived: Boolean,
        val isMine: Boolean,
        val isRead: Boolean,
        val status: Int = 0
    ) : Serializable
