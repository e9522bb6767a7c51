package app.model

import java.util.Date
import tc.JsonFieldName

/**
 * Defaults apply to fields missing from the JSON: -1 marks an unset id or status, and startTime
 * defaults to the moment of construction, not null, while endTime stays null.
 */
data class CommunicationData(
    @JsonFieldName("Id") val id: Int = -1,
    @JsonFieldName("Status") val status: Int = -1,
    @JsonFieldName("EmitterId") val emitterId: Int? = null,
    @JsonFieldName("EmitterName") val emitterName: String? = null,
    @JsonFieldName("EmitterPhoneNumber") val emitterPhoneNumber: String = "",
    @JsonFieldName("ReceiverId") val receiverId: Int? = null,
    @JsonFieldName("ReceiverName") val receiverName: String? = null,
    @JsonFieldName("ReceiverPhoneNumber") val receiverPhoneNumber: String = "",
    @JsonFieldName("StartTime") val startTime: Date? = Date(),
    @JsonFieldName("EndTime") val endTime: Date? = null,
    @JsonFieldName("TransferedToId") val transferedToId: Int? = null
)
