/*
 * Declares contacts as AlarmSettings items: a suspend refresh, two observable lists, and a
 * synchronous lookup.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.AlarmSettings
import core.result.Resource

interface ContactRepository {

        suspend fun refreshContacts()

        fun getContactsLive(): LiveData<Resource<List<AlarmSettings>>>

        fun getContactListLive(): LiveData<Resource<List<AlarmSettings>>>

        /**
         * Returns the contact directly rather than as a stream, and may return null.
         */
        fun getContact(id: Int): AlarmSettings?
    }
