/*
 * Declares three observable counts, each typed Resource<Boolean>, so observers receive a flag
 * rather than a number.
 */
package app.repository2

import androidx.lifecycle.LiveData
import core.result.Resource

interface CommunicationStatusRepository {
        fun getUnreadCount(): LiveData<Resource<Boolean>>
        fun getPendingCount(): LiveData<Resource<Boolean>>
        fun getSentCount(): LiveData<Resource<Boolean>>
    }
