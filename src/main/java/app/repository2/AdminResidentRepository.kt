/*
 * Declares the admin calls on residents: listing, id-based reads of summary, profile, detail,
 * photo, alarms and groups, plus create, update, save, delete, archive and a refresh. All but
 * refreshResidents return a LiveData of Resource to observe. refreshResidents is a suspend call
 * that must run in a coroutine and returns nothing to its caller. Several reads come in pairs, one
 * keyed by id and one taking a whole AdminResident.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.model2.AdminResident
import app.model2.CustomerDetail
import app.model2.Group
import app.model2.Resident
import app.model2.ResidentTags
import core.result.Resource

interface AdminResidentRepository {

        fun getResidentList(): LiveData<Resource<List<Resident>>>

        fun getResident(id: Int): LiveData<Resource<Resident>>

        /**
         * Creation yields ResidentTags, the type getResidentPhoto also yields, not the
         * AdminResident that update and save return.
         */
        fun createResident(adminResident: AdminResident): LiveData<Resource<ResidentTags>>

        fun getResidentProfile(id: Int): LiveData<Resource<AdminResident>>

        fun updateResident(adminResident: AdminResident): LiveData<Resource<AdminResident>>

        fun getResidentTypes(): LiveData<Resource<List<CustomerDetail>>>

        fun getResidentDetail(id: Int): LiveData<Resource<AdminResident>>

        fun getResidentPhoto(id: Int): LiveData<Resource<ResidentTags>>

        fun saveResident(adminResident: AdminResident): LiveData<Resource<AdminResident>>

        /**
         * Same result type as getResidentAlarms, but keyed by a whole resident object instead of
         * an id.
         */
        fun getResidentAlarmsFor(adminResident: AdminResident): LiveData<Resource<List<AccessRight>>>

        fun getResidentAlarms(id: Int): LiveData<Resource<List<AccessRight>>>

        fun getResidentGroups(id: Int): LiveData<Resource<List<Group>>>

        /**
         * Resource<Void> reports only the outcome; Void has no instances, so its data can only be
         * null, and the same holds for archiveResident.
         */
        fun deleteResident(adminResident: AdminResident): LiveData<Resource<Void>>

        fun archiveResident(adminResident: AdminResident): LiveData<Resource<Void>>

        fun getResidentGroupsFor(adminResident: AdminResident): LiveData<Resource<List<Group>>>

        suspend fun refreshResidents()
    }
