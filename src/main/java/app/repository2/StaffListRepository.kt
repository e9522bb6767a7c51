/*
 * Declares observable person lists, all or filtered by archived state, and a name check that
 * yields a Boolean in a Resource.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Person
import core.result.Resource

/**
 * PersonRepository names the same interface.
 */
typealias PersonRepository = StaffListRepository

interface StaffListRepository {

        fun getStaffListLiveAll(): LiveData<Resource<List<Person>>>

        /**
         * Returns a LiveData list filtered by archived state.
         */
        fun getPersonsByArchived(archived: Boolean): LiveData<Resource<List<Person>>>

        fun checkStaffName(name: String): LiveData<Resource<Boolean>>
    }
