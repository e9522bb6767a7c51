/*
 * Returns the alarm repository's status for the given alarm id, with its type taken from that
 * call.
 */
package app.contacts.actions

import app.repository2.AlarmRepository

class GetAlarmUseCase(private val alarmRepository: AlarmRepository) {

    fun getAlarm(alarmId: Int) = alarmRepository.getAlarmStatus(alarmId)

}
