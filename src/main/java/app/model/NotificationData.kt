/*
 * Carries one notification as Gson-mapped fields with no defaults, so building it in code requires
 * every argument. The "Ring" key feeds ringId, both times may be null, and content is typed Any?,
 * so it has no compile-time shape.
 */
package app.model

import java.util.Date
import com.google.gson.annotations.SerializedName

data class NotificationData(
        @SerializedName("Id") val id : Int,
        @SerializedName("StaffId") val staffId : Int,
        @SerializedName("StaffName") val staffName : String?,
        @SerializedName("SentTime") val sentTime : Date?,
        @SerializedName("ConfirmationTime") val confirmationTime : Date?,
        @SerializedName("Viber") val viber : Boolean,
        @SerializedName("Ring") val ringId : Int,
        @SerializedName("Volume") val volume : Int,
        @SerializedName("Tts") val tts : String?,
        @SerializedName("PictureUri") val pictureUri : String?,
        @SerializedName("Type") val type : Int,
        @SerializedName("Content") val content : Any?
)
