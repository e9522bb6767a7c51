/*
 * Holds one call record for Gson, mapping each property to a capitalised JSON key through
 * @SerializedName.
 */
package app.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * A default-built record has startTime set to construction time and endTime null, while ids
 * default to -1 and phone numbers to empty strings.
 */
data class CommunicationData(
    @SerializedName("Id") val id: Int = -1,
    @SerializedName("Status") val status: Int = -1,
    @SerializedName("EmitterId") val emitterId: Int? = null,
    @SerializedName("EmitterName") val emitterName: String? = null,
    @SerializedName("EmitterPhoneNumber") val emitterPhoneNumber: String = "",
    @SerializedName("ReceiverId") val receiverId: Int? = null,
    @SerializedName("ReceiverName") val receiverName: String? = null,
    @SerializedName("ReceiverPhoneNumber") val receiverPhoneNumber: String = "",
    @SerializedName("StartTime") val startTime: Date? = Date(),
    @SerializedName("EndTime") val endTime: Date? = null,
    @SerializedName("TransferedToId") val transferedToId: Int? = null
)
