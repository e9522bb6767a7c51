/*
 * Serializable outcome of a call: open, dismissed, or closed or handled by a given staff contact.
 */
package app.model2

import java.io.Serializable

sealed class CallResolution : Serializable {

    object OpenResolution: CallResolution()

    object DismissedResolution: CallResolution()

    class ClosedByResolution(val closedBy: StaffContact): CallResolution()

    class HandledByResolution(val handledBy: StaffContact): CallResolution()
}
