/*
 * Holds one message that Gson maps from JSON: its content, picture, date, duration, priority and
 * TTS flag, destination group and role ids, archive and status codes, and a read flag.
 */
package app.model

import java.util.Date
import com.google.gson.annotations.SerializedName

data class MessageData(
    @SerializedName("Id")
    val messageId: Int,
    @SerializedName("StaffId")
    val staffId: Int,
    @SerializedName("Content")
    val content: String,
    @SerializedName("PictureId")
    val pictureId: Int?,
    @SerializedName("PictureUri")
    val pictureUri: String,
    @SerializedName("Date")
    var date: Date,
    @SerializedName("Duration")
    val duration: Int,
    @SerializedName("IsPriority")
    val isPriority: Boolean,
    @SerializedName("TtsEnabled")
    val withTts: Boolean,
    @SerializedName("DestinationGroups")
    val destinationGroups: List<Int>,
    @SerializedName("DestinationRoles")
    val destinationRoles: List<Int>,
    @SerializedName("Archived")
    val archived: Int,
    @SerializedName("Status")
    val status: Int,
    val isRead: Boolean
)
