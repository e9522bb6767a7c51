/*
 * Holds one call-log entry with both parties' ids and numbers, its date, outcome, optional start
 * and end times and an observable external contact.
 */
package app.model2

import androidx.lifecycle.LiveData
import java.util.Calendar

/**
 * header is the only var, so it can be set on an entry after construction.
 */
data class CallLogItem(val id: Int,
                       val displayName: String,
                       val emitterContactId: Int,
                       val receiverContactId: Int,
                       val date: Calendar,
                       val status: CallStatus,
                       val type: Int,
                       val emitterPhoneNumber: String,
                       val receiverPhoneNumber: String,
                       val transferredToId: Int,
                       val externalNumber: String,
                       val startTime: Calendar?,
                       val endTime: Calendar?,
                       val externalContact: LiveData<SiteReferentBase>,
                       var header: Boolean)
