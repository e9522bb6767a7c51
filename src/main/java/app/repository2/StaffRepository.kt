/*
 * Holds staff as SiteReferentBase records and roles as StaffContact records. It offers synchronous
 * lookups and setters, live lists and single reads, and suspend refresh and load calls. None of
 * the live reads are wrapped in Resource, so observers get values without loading or error states.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Mode
import app.model2.Notification
import app.model2.SiteReferentBase
import app.model2.StaffContact

interface StaffRepository {
    /**
     * A plain Int read synchronously, not a stream.
     */
    val staffCount: Int
    fun setStaffStatus(status: Mode)
    fun setNotificationState(notifications: Notification)
    /**
     * Returns at once and may be null; getStaffLiveById gives the same kind of record as a stream.
     */
    fun getStaffById(id: Int): SiteReferentBase?
    fun clearStaff()

    /**
     * getStaffLive and getStaffListAll have the same type.
     */
    fun getStaffLive(): LiveData<List<SiteReferentBase>>

    // Live single staff by id
    fun getStaffLiveById(id: Int): LiveData<SiteReferentBase>
    suspend fun refreshStaffList()

    /**
     * Returns the list directly, where refreshStaffList returns nothing.
     */
    suspend fun loadStaffList(): List<SiteReferentBase>
    fun getStaffListAll(): LiveData<List<SiteReferentBase>>
    fun getRoleLive(id: Int): LiveData<StaffContact>
    fun getRolesByType(roleType: Int): LiveData<List<StaffContact>>


}
