package app.model

import tc.c_2

/**
 * Only InCall has no default and may be null. The three notification lists default to empty when
 * absent.
 */
data class StaffStatusData(
    @c_2("Status") var status: Int = -1,
    @c_2("InCall") var incall: List<String>?,
    @c_2("NotConfirmedAlarmNotifications") var notConfirmedAlarmNotifications: List<NotificationData> = emptyList(),
    @c_2("NotConfirmedMessageNotifications") var notConfirmedMessageNotifications: List<NotificationData> = emptyList(),
    @c_2("NotConfirmedContactableNotifications") var notConfirmedContactableNotifications: List<NotificationData> = emptyList()
)
