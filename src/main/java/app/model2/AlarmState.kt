/*
 * Sealed, Serializable set of eleven alarm states; some carry who closed or handled the alarm, an
 * escalation level or a new location, and two getters sort states by type checks alone.
 */
package app.model2

import java.io.Serializable

sealed class AlarmState : Serializable {
    class Unhandled : AlarmState()
    class Ignored : AlarmState()
    class Closed(private val closedBy: String?) : AlarmState()
    class Dismissed(private val closedBy: String?) : AlarmState()
    class Expired(private val closedBy: String?) : AlarmState()
    class Resolved(private val closedBy: String?) : AlarmState()
    class Escalated(val level: Int) : AlarmState()
    class Handled(private val handledBy: String?) : AlarmState()
    class Reopened : AlarmState()
    class Moved(val newLocation: String?) : AlarmState()
    class Cancelled : AlarmState()

    /**
     * True only for Ignored, Closed, Dismissed, Expired and Resolved; the other six states give
     * false.
     */
    val isRecoverable: Boolean
        get() {
            return this is Ignored || this is Closed || this is Dismissed || this is Expired || this is Resolved
        }

    /**
     * Matches isRecoverable except that Handled counts here and Ignored does not.
     */
    val isDismissible: Boolean
        get() {
            return this is Handled || this is Closed || this is Resolved || this is Expired || this is Dismissed
        }
}
