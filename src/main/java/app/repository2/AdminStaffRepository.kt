/*
 * Declares the admin calls on staff: lists of staff, roles and referents, and id-based reads of
 * summary, profile, detail, alarms, groups and permissions. It also covers profile, status,
 * password and picture updates, creation, refresh, delete, archive and restore. Every method,
 * refreshStaff included, returns a LiveData of Resource, so even the refresh is observed rather
 * than awaited. Calls that change a staff member either take a staffId beside the data or take
 * only the AdminStaff.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.AccessRight
import app.model2.AdminStaff
import app.model2.LanguageSetting
import app.model2.PersonTag
import app.model2.Role
import app.model2.SiteReferent
import app.model2.Staff
import core.result.Resource

interface AdminStaffRepository {
        
        fun getStaffListLive(): LiveData<Resource<List<LanguageSetting>>>

        fun getStaffRoles(): LiveData<Resource<List<Staff>>>

        fun getStaffReferents(): LiveData<Resource<List<SiteReferent>>>

        fun getStaffSummary(id: Int): LiveData<Resource<Staff>>

        fun getStaffProfile(id: Int): LiveData<Resource<AdminStaff>>

        fun getStaffDetail(id: Int): LiveData<Resource<AdminStaff>>

        fun getStaffAlarms(id: Int): LiveData<Resource<List<AccessRight>>>

        fun getStaffAlarmsFor(adminStaff: AdminStaff): LiveData<Resource<List<AccessRight>>>

        fun getStaffGroups(id: Int): LiveData<Resource<List<Role>>>

        fun getStaffPermissions(id: Int): LiveData<Resource<PersonTag>>

        fun getStaffGroupsFor(adminStaff: AdminStaff): LiveData<Resource<List<Role>>>

        fun updateStaffProfile(
            staffId: Int, adminStaff: AdminStaff
        ): LiveData<Resource<Void>>

        fun updateStaffStatus(staffId: Int, adminStaff: AdminStaff): LiveData<Resource<Void>>

        /**
         * password and oldPassword are both plain Strings in that order, so swapping them at a
         * call site still compiles.
         */
        fun changeStaffPassword(
            staffId: Int,
            password: String,
            oldPassword: String
        ): LiveData<Resource<Void>>

        /**
         * Links a picture by id only; no image data passes through this call.
         */
        fun setStaffPicture(
            staffId: Int,
            pictureId: Int
        ): LiveData<Resource<Void>>

        /**
         * Creation yields a PersonTag, not the AdminStaff that delete, archive and restore return.
         */
        fun createStaff(adminStaff: AdminStaff): LiveData<Resource<PersonTag>>

        /**
         * Not a suspend call: it returns a LiveData<Resource<Void>> that reports only the outcome
         * of the refresh.
         */
        fun refreshStaff(): LiveData<Resource<Void>>

        fun deleteStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff>>

        fun archiveStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff>>

        fun restoreStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff>>

        /**
         * Takes a list of referents and yields a list of the same type inside a Resource.
         */
        fun getStaffByReferents(siteReferents: List<SiteReferent>): LiveData<Resource<List<SiteReferent>>>
    }
