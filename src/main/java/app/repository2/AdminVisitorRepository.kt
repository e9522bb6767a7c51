/*
 * Declares the admin calls on visitors: create, list, and id-based reads of profile, detail,
 * alarms, single visitor and record. It also covers an update, a roles read, and delete, archive
 * and restore. Every method returns a LiveData of Resource for the caller to observe.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.model2.AdminVisitor
import app.model2.PersonTag
import app.model2.Visitor
import core.result.Resource

interface AdminVisitorRepository {

        fun createVisitor(adminVisitor: AdminVisitor): LiveData<Resource<AdminVisitor>>

        fun getVisitorList(): LiveData<Resource<List<Visitor>>>

        /**
         * Yields a PersonTag, while getVisitorDetail and getVisitorRecord yield an AdminVisitor
         * for the same id.
         */
        fun getVisitorProfile(id: Int): LiveData<Resource<PersonTag>>

        fun getVisitorDetail(id: Int): LiveData<Resource<AdminVisitor>>

        fun getVisitorAlarms(id: Int): LiveData<Resource<List<AccessRight>>>

        /**
         * Same result as getVisitorAlarms, keyed by a whole visitor object instead of an id;
         * getVisitorRoles takes a whole visitor too.
         */
        fun getVisitorAlarmsFor(adminVisitor: AdminVisitor): LiveData<Resource<List<AccessRight>>>

        fun updateVisitor(adminVisitor: AdminVisitor): LiveData<Resource<AdminVisitor>>

        fun getVisitor(id: Int): LiveData<Resource<Visitor>>

        fun getVisitorRoles(adminVisitor: AdminVisitor): LiveData<Resource<PersonTag>>

        fun getVisitorRecord(id: Int): LiveData<Resource<AdminVisitor>>

        /**
         * Resource<Void> carries only the outcome, as for archiveVisitor and restoreVisitor; Void
         * has no instances, so the data is null.
         */
        fun deleteVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Void>>

        fun archiveVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Void>>

        fun restoreVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Void>>

    }
