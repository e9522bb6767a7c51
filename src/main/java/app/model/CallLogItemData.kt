package app.model

import tc.c_2

/**
 * Ids and codes default to -1 and texts to empty, so a missing key is distinguishable from a real
 * zero id.
 */
data class CallLogItemData(
	@c_2("Id") val id: Int = -1,
	@c_2("DisplayName") val displayName: String = "",
	@c_2("Status") val status: Int = -1,
	@c_2("Type") val type: Int = -1,
	@c_2("EmitterId") val emitterId: Int = -1,
	@c_2("EmitterName") val emitterName: String = "",
	@c_2("EmitterPhoneNumber") val emitterPhoneNumber: String = "",
	@c_2("ReceiverId") val receiverId: Int = -1,
	@c_2("ReceiverName") val receiverName: String = "",
	@c_2("ReceiverPhoneNumber") val receiverPhoneNumber: String = "",
	@c_2("TransferedToId") val transferedToId: Int = -1,
	@c_2("StartTime") val startTime: String = "",
	@c_2("EndTime") val endTime: String = ""
)
