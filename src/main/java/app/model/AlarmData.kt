/*
 * Holds one alarm read from JSON by Gson. Each property is bound to a PascalCase key through
 * SerializedName, and the alarm's history is kept as a nested list of AlarmEventData records.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and a key missing from
 * the JSON keeps its default. That is -1 for ids and codes, false for flags, null for optional
 * text and coordinates, and the construction moment for openTime. All fields except events are
 * var.
 */
data class AlarmData (
    @SerializedName("Id")
    var id: Int = -1,
    @SerializedName("DisplayName")
    var displayName: String = "",
    @SerializedName("EscalationLevel")
    var escalationLevel: Int = -1,
    @SerializedName("LocationName")
    var locationName: String? = null,
    @SerializedName("Latitude")
    var latitude: Double? = null,
    @SerializedName("Longitude")
    var longitude: Double? = null,
    @SerializedName("Type")
    var type: Int = -1,
    @SerializedName("Status")
    var status: Int = -1,
    @SerializedName("PerformerName")
    var performerName: String? = null,
    @SerializedName("PerformerId")
    var performerId: Int = -1,
    @SerializedName("IconUrl")
    var iconUrl: String = "",
    @SerializedName("OpenTime")
    var openTime: Date = Date(),
    @SerializedName("PriorityLevel")
    var priorityLevel: Int = -1,
    @SerializedName("HasBeenDeviated")
    var hasBeenDeviated: Boolean = false,
    @SerializedName("CanBeClosedbyPhone")
    var canBeClosedbyPhone: Boolean = false,
    @SerializedName("CanBeClosedbyLDU")
    var canBeClosedbyLDU: Boolean = false,
    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null,
    @SerializedName("SourcePersonPictureUrl")
    var sourcePersonPictureUrl: String? = null,
    @SerializedName("Duration")
    var duration: Long = -1,
    @SerializedName("Events")
    val events: List<AlarmEventData>? = null
)
