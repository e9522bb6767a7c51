/*
 * Immutable record of one exchange between an emitter and a receiver, with their ids, names,
 * pictures and phone numbers, start and end times, and an optional transfer target id.
 */
package app.model2

import java.util.Calendar

/**
 * A missing id defaults to -1 and phone numbers default to empty strings; the other optional
 * fields default to null.
 */
data class Communication(val id:Int = -1,
                         val status:ResidentFilter,
                         val emitterId:Int? = null,
                         val emitterName:String? = null,
                         val emitterPicture:String? = null,
                         val emitterPhoneNumber:String = "",
                         val receiverId:Int? = null,
                         val receiverName:String? = null,
                         val receiverPicture:String? = null,
                         val receiverPhoneNumber:String = "",
                         val startTime:Calendar? = null,
                         val endTime:Calendar? = null,
                         val transferedToId:Int? = null)
