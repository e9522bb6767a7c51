/*
 * Gson-mapped staff status: a status code, in-call entries and three lists of unconfirmed
 * notifications, split into alarm, message and contactable.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Status defaults to -1 and the three notification lists default to empty; incall has no default
 * and may be null.
 */
data class StaffStatusData(
    @SerializedName("Status") var status: Int = -1,
    @SerializedName("InCall") var incall: List<String>?,
    @SerializedName("NotConfirmedAlarmNotifications") var notConfirmedAlarmNotifications: List<NotificationData> = emptyList(),
    @SerializedName("NotConfirmedMessageNotifications") var notConfirmedMessageNotifications: List<NotificationData> = emptyList(),
    @SerializedName("NotConfirmedContactableNotifications") var notConfirmedContactableNotifications: List<NotificationData> = emptyList()
)
