/*
 * Declares alarm access in several shapes: live lists, per-id reads wrapped in Resource, a suspend
 * page fetch that returns its list directly, a suspend refresh, and a plain conversion from a
 * Notification.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Alarm
import app.model2.Notification
import core.result.Resource
import java.util.Date

 interface AlarmRepository {
        /**
         * Unlike getAlarmListLive, the list is not wrapped in Resource, so observers see no
         * loading or error state through it.
         */
        fun getAlarmsLive(): LiveData<List<Alarm>>
        fun getAlarmStatus(alarmId: Int): LiveData<Resource<Alarm>>
        /**
         * Page and size select the slice and each filter is nullable; the call must run in a
         * coroutine.
         */
        suspend fun fetchAlarmPage(
            page: Int,
            pageSize: Int,
            startTime: Date?,
            endTime: Date?,
            personId: Int?,
            alarmType: Int?,
            originalLocationId: Int?
        ): List<Alarm>

        suspend fun refreshAlarms()

        fun getAlarmListLive(): LiveData<Resource<List<Alarm>>>

        /**
         * useCache defaults to true; Kotlin forbids overriding implementations from declaring
         * their own default, so this one applies to every implementation.
         */
        fun getAlarm(alarmId: Int, useCache: Boolean = true): LiveData<Resource<Alarm>>

        fun getAlarmInfo(alarmId: Int): LiveData<Resource<Alarm>>

        fun getAlarmDetail(alarmId: Int): LiveData<Resource<Alarm>>

        /**
         * Same parameters as getAlarm, but here the flag has no default and must be passed.
         */
        fun getAlarmCached(alarmId: Int, useCache: Boolean): LiveData<Resource<Alarm>>

        /**
         * May return null when the notification yields no Alarm.
         */
        fun toAlarm(notification: Notification): Alarm?

    }
