package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.model2.Alarm
import app.model2.CallResolution
import app.repository2.AlarmRepository
import app.repository2.PreferenceRepository
import app.repository2.RightRepository

class AlarmHandlingViewModel(
    private val alarmRepository: AlarmRepository,
    private val preferencesRepository: PreferenceRepository,
    private val rightRepository: RightRepository
) {

    private fun updateHandleResult(
        isHandler: Boolean?,
        hasRightToHandleAlarm: Boolean?,
        result: MediatorLiveData<Boolean>,
        alarm: Alarm
    ) {
        // A result is posted only once both the alarm and the right have arrived; until then
        // observers receive nothing.
        if (isHandler != null && hasRightToHandleAlarm != null) {
            // When the alarm is handled by someone, the user must also be that handler; otherwise
            // the right alone decides.
            val isReadable = if (alarm.status !is CallResolution.HandledByResolution) {
                hasRightToHandleAlarm
            } else hasRightToHandleAlarm && isHandler
            result.postValue(isReadable)
        }
    }

    fun canHandleAlarm(alarmId: Int): LiveData<Boolean> {
        // Get alarm and compare the handling user with current user
        // Get permission to handle alarm
        val result = MediatorLiveData<Boolean>()
        // Current user is alarm handler
        var isHandler: Boolean? = null
        // Allowed to handle alarms
        var hasRightToHandleAlarm: Boolean? = null
        // Latest alarm with data
        var lastAlarm: Alarm? = null
        // Emissions without data, such as loading or error, are ignored, so the result keeps its
        // last value.
        result.addSource(alarmRepository.getAlarm(alarmId)) {
            val alarm = it.data ?: return@addSource
            lastAlarm = alarm

            // Reset on every alarm emission, so a change of handler or status clears a previous
            // match.
            isHandler = false
            val status = alarm.status
            if (status is CallResolution.HandledByResolution) {
                isHandler = preferencesRepository.loginAttempts == status.handledBy.id
            }
            // Update result
            updateHandleResult(isHandler, hasRightToHandleAlarm, result, alarm)
        }
        // A change of right is stored here and applied against the latest alarm, if one has
        // arrived.
        result.addSource(rightRepository.getRightLive(1022)) {
            hasRightToHandleAlarm = it
            lastAlarm?.let { alarm -> updateHandleResult(isHandler, hasRightToHandleAlarm, result, alarm) }
        }
        return result
    }
}
