/*
 * Reads messages as Report results, by person, by alarm, or through getMessagesFiltered. That call
 * caps the count with maxItems and takes nullable time, person, type and location filters. Each
 * result is a LiveData of Resource.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Report
import core.result.Resource
import java.util.Date

interface MessageRepository {

        /**
         * Get messages for a person
         */
        fun getMessagesByPerson(personId: Int): LiveData<Resource<Report>>

        fun getMessagesByAlarm(personId: Int): LiveData<Resource<Report>>

        /**
         * Get messages with filters
         */
        fun getMessagesFiltered(
            maxItems: Int,
            startTime: Date?,
            endTime: Date?,
            personId: Int?,
            alarmType: Int?,
            originalLocationId: Int?
        ): LiveData<Resource<Report>>
    }
