package app.model

import java.util.Date
import tc.c_2

/**
 * No property has a default, so every value must be supplied. Both times are nullable, and content
 * is typed Any?, so its shape is not fixed here.
 */
data class NotificationData(
        @c_2("Id") val id : Int,
        @c_2("StaffId") val staffId : Int,
        @c_2("StaffName") val staffName : String?,
        @c_2("SentTime") val sentTime : Date?,
        @c_2("ConfirmationTime") val confirmationTime : Date?,
        @c_2("Viber") val viber : Boolean,
        @c_2("Ring") val ringId : Int,
        @c_2("Volume") val volume : Int,
        @c_2("Tts") val tts : String?,
        @c_2("PictureUri") val pictureUri : String?,
        @c_2("Type") val type : Int,
        @c_2("Content") val content : Any?
)
