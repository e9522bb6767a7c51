/*
 * Outcome of a call; only Answered and Ended carry a duration.
 */
package app.model2

sealed class CallStatus {

    class Unanswered: CallStatus()

    class Answered(val duration: Int): CallStatus()

    class Ended(val duration: Int): CallStatus()

    class Rejected: CallStatus()

    class Busy: CallStatus()
}
