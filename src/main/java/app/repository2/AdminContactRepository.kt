/*
 * Declares admin reads and writes of contacts: a list, two lookups by id, and create and update
 * calls, each returned as an observable LiveData of Resource. Update takes the whole contact with
 * no separate id.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.AdminContact
import core.result.Resource

interface AdminContactRepository {

        fun getContactsList(): LiveData<Resource<List<AdminContact>>>

        fun getContactDetail(id: Int): LiveData<Resource<AdminContact>>

        fun getContactById(id: Int): LiveData<Resource<AdminContact>>

        fun createContact(adminContact: AdminContact): LiveData<Resource<AdminContact>>

        fun updateContact(adminContact: AdminContact): LiveData<Resource<AdminContact>>
    }
