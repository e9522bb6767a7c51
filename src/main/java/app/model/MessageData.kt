package app.model

import java.util.Date
import tc.JsonFieldName

/**
 * Each field is read from the JSON key named in its annotation. isRead has no key, so it never
 * comes from the payload and is set locally. pictureId may be null while pictureUri stays
 * non-null.
 */
data class MessageData(
    @JsonFieldName("Id")
    val messageId: Int,
    @JsonFieldName("StaffId")
    val staffId: Int,
    @JsonFieldName("Content")
    val content: String,
    @JsonFieldName("PictureId")
    val pictureId: Int?,
    @JsonFieldName("PictureUri")
    val pictureUri: String,
    @JsonFieldName("Date")
    var date: Date,
    @JsonFieldName("Duration")
    val duration: Int,
    @JsonFieldName("IsPriority")
    val isPriority: Boolean,
    @JsonFieldName("TtsEnabled")
    val withTts: Boolean,
    @JsonFieldName("DestinationGroups")
    val destinationGroups: List<Int>,
    @JsonFieldName("DestinationRoles")
    val destinationRoles: List<Int>,
    @JsonFieldName("Archived")
    val archived: Int,
    @JsonFieldName("Status")
    val status: Int,
    val isRead: Boolean
)
