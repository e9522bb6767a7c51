/*
 * Pairs a telecom call with its state and its server communication. state and status both return
 * callState, and telecomCall throws a NullPointerException when call is null.
 */
package callmodel

import android.telecom.Call
import app.model2.Communication

/**
 * A call the call screens follow: the telecom call, its last known state (Call.STATE_*) and the
 * communication the server keeps for it, once known.
 */
data class CallItem(
    val call: Call?,
    val callState: Int?,
    val communication: Communication? = null
) {
    /** The call's state, as the call screens read it. */
    val state: Int? get() = callState
    val status: Int? get() = callState

    /** The telecom call itself; only read while the call is on. */
    val telecomCall: Call get() = call!!
}
