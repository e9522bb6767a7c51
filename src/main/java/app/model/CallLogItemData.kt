/*
 * Describes one call log entry as Gson reads it, with emitter and receiver each given by id, name
 * and phone number, and start and end times kept as raw strings.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields default to -1 and text fields to an empty string.
 */
data class CallLogItemData(
	@SerializedName("Id") val id: Int = -1,
	@SerializedName("DisplayName") val displayName: String = "",
	@SerializedName("Status") val status: Int = -1,
	@SerializedName("Type") val type: Int = -1,
	@SerializedName("EmitterId") val emitterId: Int = -1,
	@SerializedName("EmitterName") val emitterName: String = "",
	@SerializedName("EmitterPhoneNumber") val emitterPhoneNumber: String = "",
	@SerializedName("ReceiverId") val receiverId: Int = -1,
	@SerializedName("ReceiverName") val receiverName: String = "",
	@SerializedName("ReceiverPhoneNumber") val receiverPhoneNumber: String = "",
	@SerializedName("TransferedToId") val transferedToId: Int = -1,
	@SerializedName("StartTime") val startTime: String = "",
	@SerializedName("EndTime") val endTime: String = ""
)
