/*
 * Combines two live sources into one Boolean: the alarm's closableOnPhone flag and the value of
 * right 1024. Each source callback stores its latest value in a shared holder and then runs the
 * same combine step. That step emits only when both held values are non-null, and then emits again
 * on every later update from either source. The holders are created on each call, so each returned
 * LiveData tracks its own pair of values.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.model2.Alarm
import app.repository2.AlarmRepository
import app.repository2.RightRepository
import core.result.Resource
import kotlin.jvm.internal.Ref

class IsAlarmClosableUseCase(
    private val alarmRepository: AlarmRepository,
    private val rightRepository: RightRepository
) {

    fun isAlarmClosable(alarmId: Int): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        // Both holders start as null, which means the value has not arrived yet, so no result is
        // emitted until each source has reported.
        val isClosableOnPhone = Ref.ObjectRef<Boolean?>()
        val hasRightToCloseOnPhone = Ref.ObjectRef<Boolean?>()

        // A MediatorLiveData observes its sources only while the returned LiveData has active
        // observers.
        result.addSource(alarmRepository.getAlarm(alarmId)) { resource ->
            onAlarmLoaded(isClosableOnPhone, hasRightToCloseOnPhone, result, resource)
        }

        // Right 1024 allows closing the alarm on the phone
        result.addSource(rightRepository.getRightLive(1024)) { hasRight ->
            onRightLoaded(hasRightToCloseOnPhone, isClosableOnPhone, result, hasRight)
        }

        return result;
    }

    private fun onAlarmLoaded(
        isClosableOnPhone: Ref.ObjectRef<Boolean?>,
        hasRightToCloseOnPhone: Ref.ObjectRef<Boolean?>,
        result: MediatorLiveData<Boolean>,
        resource: Resource<Alarm>
    ) {
        // A resource with null data leaves the stored flag as it was and triggers no emission.
        resource.data?.let { alarm ->
            isClosableOnPhone.element = alarm.closableOnPhone
            combineClosable(isClosableOnPhone, hasRightToCloseOnPhone, result)
        }
    }

    private fun onRightLoaded(
        hasRightToCloseOnPhone: Ref.ObjectRef<Boolean?>,
        isClosableOnPhone: Ref.ObjectRef<Boolean?>,
        result: MediatorLiveData<Boolean>,
        hasRight: Boolean?
    ) {
        // A null right value is stored as it is, which blocks emission until a non-null value
        // arrives.
        hasRightToCloseOnPhone.element = hasRight
        combineClosable(isClosableOnPhone, hasRightToCloseOnPhone, result)
    }

    private fun combineClosable(
        isClosableOnPhone: Ref.ObjectRef<Boolean?>,
        hasRightToCloseOnPhone: Ref.ObjectRef<Boolean?>,
        result: MediatorLiveData<Boolean>
    ) {
        val closable = isClosableOnPhone.element
        val hasRight = hasRightToCloseOnPhone.element
        // The result is a logical AND: closable true with right false gives false, and both true
        // gives true.
        if (closable != null && hasRight != null) {
            result.value = closable && hasRight
        }
    }
}
