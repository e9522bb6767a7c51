/*
 * Builds the contactable lists the UI shows by merging three sources: rows fetched from the remote
 * service, the local contact, group, role and label tables, and the device's phone address book.
 * refreshStaffList downloads people, refreshes featureFlags through loadRights and stores rows
 * plus link tables. setNotificationState applies single-row updates carried by notifications.
 * clearStaff reads the address book into the in-memory contactables list, which getStaffListAll
 * and loadStaffList append after database rows. Visibility combines feature flags with
 * canAccessRole or canAccessContactable, and LiveData getters rerun their filters on every
 * database emission, reading the flags as they are at that moment.
 */
package app.repository

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.api.ContactablePersonService
import app.contact.db.ContactRepository
import app.contact.db.GroupRepository
import app.contact.db.LabelRepository
import app.contact.db.RoleRepository
import app.ui.AppExecutors
import app.logging.AppLogger
import app.mapper.StaffDataMapper
import app.model.ContactableData
import app.model.ContactableGroup
import app.model.ContactableLabel
import app.model.ContactableRole
import app.model.RoleData
import app.model2.Contact
import app.model2.Label
import app.model2.Mode
import app.model2.Notification
import app.model2.NotificationType
import app.model2.PhoneNumber
import app.model2.ResidentContact
import app.model2.Role
import app.model2.RoleType
import app.model2.SiteReferentBase
import app.model2.StaffContact
import app.model2.VisitorContact
import app.network.ApiClient
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import app.repository2.StaffRepository
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class ContactableRepository(
    networkInstance: ApiClient,
    private val context: Context,
    private val personMapper: StaffDataMapper,
    private val executors: AppExecutors,
    private val contactableDao: ContactRepository,
    private val groupDao: GroupRepository,
    private val roleDao: RoleRepository,
    private val labelDao: LabelRepository,
    private val preferencesRepository: PreferenceStore,
    private val rightRepository: RightRepository
) : StaffRepository {
    // Right ids mapped to whether the current user holds them, filled by loadRights()
    private val featureFlags: MutableMap<Int, Boolean> = ConcurrentHashMap(mapOf(
        1381 to false,
        1471 to false,
        1071 to false,
        1211 to false,
        1253 to false
    ))
    /**
     * Address-book contacts built by clearStaff, each with a negative id. The list is replaced as
     * a whole, never mutated, and stays empty until clearStaff finds at least one phone row.
     */
    private var contactables = listOf<SiteReferentBase>()

    /**
     * clearStaff sorts with this before numbering, so negative id order follows name order.
     */
    class ContactNameComparator : Comparator<SiteReferentBase> {
        override fun compare(a: SiteReferentBase, b: SiteReferentBase): Int {
            return compareValues(a.name, b.name)
        }
    }

    /**
     * Turns a ContactsContract phone type code into a string resource id and resolves it with the
     * app's current resources.
     */
    private fun getPhoneTypeLabel(context: Context, phoneCode: Int): String? {
        val id = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneCode)
        return context.resources.getString(id)
    }

    // Whether a user with the given role may see a contactable holding roleToCheck
    private fun canAccessRole(
        currentRoleId: Int,
        currentRoleType: Int,
        roleToCheck: RoleData?,
    ): Boolean {
        // Branches are tried in order and the first match wins. 2901 sees every role; 2903 sees
        // all but type 2901; 2905 sees all but 2901 and 2903. The last branch lets type 2902 or
        // role id 356 see roles of type 2902 or id 356. Example: current type 2903 checking a 2901
        // role fails the second branch and is true only if the current role id is 356 and the
        // checked role id is 356.
        return when {
            roleToCheck == null -> false
            currentRoleType == 2901 -> {
                true
            }
            currentRoleType == 2903 && roleToCheck.type != 2901 -> {
                true
            }
            currentRoleType == 2905 &&
            (roleToCheck.type != 2901 && roleToCheck.type != 2903) -> {
                true
            }
            (currentRoleType == 2902 || currentRoleId == 356) &&
            (roleToCheck.type == 2902 || roleToCheck.roleId == 356) -> {
                true
            }
            else -> false
        }
    }

    private fun canAccessContactable(
        currentRoleId: Int,
        currentRoleType: Int,
        roleToCheck: Role?,
    ): Boolean {
        // Same decision table as canAccessRole but on the domain Role. RoleType.Member stands
        // where 2901 is excluded, RoleType.Manager where 2903 is, and RoleType.Owner replaces the
        // 2902 test in the last branch.
        return when {
            roleToCheck == null -> false
            currentRoleType == 2901 -> {
                true
            }
            currentRoleType == 2903 && roleToCheck.type !is RoleType.Member -> {
                true
            }
            currentRoleType == 2905 &&
            (roleToCheck.type !is RoleType.Member && roleToCheck.type !is RoleType.Manager) -> {
                true
            }
            (currentRoleType == 2902 || currentRoleId == 356) &&
            (roleToCheck.type is RoleType.Owner || roleToCheck.roleId == 356) -> {
                true
            }
            else -> false
        }
    }

    private fun isContactableEnabled(contactable: SiteReferentBase) : Boolean {
        // Since && binds tighter than ||, this reads as four alternatives: any Contact,
        // address-book ones included, passes; StaffContact needs flag 1381 and
        // canAccessContactable; VisitorContact needs 1471; ResidentContact needs 1211.
        // notificationCount is passed as the role id and pageCount as the role type, as in the
        // canAccessRole calls below. Flags stay false until loadRights has run.
        return contactable is Contact || (contactable is StaffContact
              && featureFlags[1381] == true
               && canAccessContactable(preferencesRepository.notificationCount, preferencesRepository.pageCount, contactable.role))
              || (contactable is VisitorContact && featureFlags[1471] == true)
            || (contactable is ResidentContact && featureFlags[1211] == true)
    }

    companion object {
        /**
         * Columns for clearStaff's first query. Numbers are not read from it; queryPhoneNumbers
         * fetches them per contact.
         */
        private val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER

        )

        private val phoneContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
    }

    /**
     * Returns once every flag has been read on an IO thread, so refreshStaffList saves data with
     * current flags; the map is safe to read from other threads.
     */
    private suspend fun loadRights() {
        // Only values are replaced, so the key set fixed at construction decides which rights are
        // looked up; a new right must be added to the initial map.
        withContext(Dispatchers.IO){
            for (k in featureFlags.keys) {
                featureFlags[k] = rightRepository.hasRight(k)
            }
        }
    }

    override val staffCount: Int
        get() {
            // Looks up the row whose id equals preferencesRepository.loginAttempts; 2245 is
            // returned when no such row exists.
            val contactable = contactableDao.getContact(preferencesRepository.loginAttempts)
            return if (contactable != null) contactable.status else 2245
        }

    override fun setStaffStatus(newStatus: Mode) {
        // Runs on the disk executor and returns at once. Nothing happens when the row is missing.
        // Only the status of the mapped record is copied onto the stored row.
        executors.diskIO().execute {
            val contactable = contactableDao.getContact(preferencesRepository.loginAttempts)
            if (contactable != null) {
                val mapped = personMapper.toStatusRecord(newStatus, null)
                contactableDao.save(contactable.copy(status = mapped.status))
            }
        }
    }

    override fun getStaffLive(): LiveData<List<SiteReferentBase>> {
        // Rows with preferredContactPosition -1 are dropped before mapping. The enablement filter
        // then runs on each emission with the flags current at that time.
        return Transformations.map(contactableDao.getAllContacts()) {
            it.filter { it ->
                    it.contactableData.preferredContactPosition != -1
            }.map { p -> personMapper.toScreenState(p)
            }.filter {  contactable ->
                isContactableEnabled(contactable)
            }
        }
    }

    override fun getStaffLiveById(id: Int): LiveData<SiteReferentBase> {
        // Emits null when the row is absent or deleted, instead of skipping the emission.
        return Transformations.map(contactableDao.observeContact(id)) {
                it?.let { p ->
                    personMapper.toScreenState(p)
                }
            }
    }

    override fun getRoleLive(id: Int): LiveData<StaffContact> {
        return Transformations.map(contactableDao.observeContact(id)) {
            it?.let { p ->
                personMapper.toStaffDetail(p)
            }
        }
    }

    override fun setNotificationState(notification: Notification) {
        // Only Video notifications are read as contactable JSON; all other types are ignored.
        if (notification.type == NotificationType.Video) {
            try {
                // A JsonSyntaxException is logged and dropped; any other exception reaches the
                // caller. A null parse result writes nothing.
                val contactable =
                    Gson().fromJson(notification.content, ContactableData::class.java)
                if (contactable != null) {
                    val groups = ArrayList<ContactableGroup>()
                    for (g in contactable.groupIds) {
                        groups.add(ContactableGroup(contactable.contactableId, g))
                    }
                    val roles = ArrayList<ContactableRole>()
                    for (r in contactable.roleIds) {
                        roles.add(ContactableRole(contactable.contactableId, r))
                    }
                    // The row is saved first, then its group and role links are replaced for that
                    // id. Example: groupIds [4, 7] leave exactly the links (id, 4) and (id, 7),
                    // removing any others.
                    contactableDao.save(contactable)
                    groupDao.replaceGroupMembers(contactable.contactableId, groups)
                    roleDao.replaceRoleLinks(contactable.contactableId, roles)
                }
            } catch (e: JsonSyntaxException) {
                AppLogger.instance.logNotification("[ContactableDataRepository] Error parsing contactable notification : $e")
            }
        }
    }

    override fun getRolesByType(
        roleType: Int,
    ): LiveData<List<StaffContact>> {
        // Status 2241 rows pass only with access to the role in p.roles whose roleId equals
        // currentRoleId; if none matches, find gives null and access is denied. Status 2242 or
        // 2244 rows pass whatever their role. The result is sorted by name.
        return Transformations.map(contactableDao.getContactsByType(2823)) {
            it.filter { p ->
                ((canAccessRole(
                    preferencesRepository.notificationCount,
                    preferencesRepository.pageCount,
                    p.roles.find { r -> r.roleId == p.contactableData.currentRoleId }
                ) && p.contactableData.status == 2241)
                        || p.contactableData.status == 2242 ||
                        p.contactableData.status == 2244)
            }.map { p -> personMapper.toStaffDetail(p) }.sortedWith(object :
                Comparator<StaffContact> {
                override fun compare(o1: StaffContact, o2: StaffContact): Int {
                    return compareValues(o1.name, o2.name)
                }
            })
        }
    }

    override fun getStaffListAll(): LiveData<List<SiteReferentBase>> {
        return Transformations.map(contactableDao.getAllContacts()) {
            // Rows not of type 2823 always pass. Type 2823 rows need access to their current role
            // and at least one group id. isContactableEnabled is not applied here.
            it.filter { p ->
                    (p.contactableData.type != 2823 || (canAccessRole(preferencesRepository.notificationCount,
                        preferencesRepository.pageCount,
                        p.roles.find { r -> r.roleId == p.contactableData.currentRoleId }) && p.contactableData.groupIds.isNotEmpty()))

            }.map { p ->
                personMapper.toScreenState(p)
            }.toMutableList().run {
                // Address-book contacts go after the database rows, unsorted among them, only
                // while flag 1253 is true.
                if (featureFlags[1253] == true) addAll(contactables)
                this
                }
        }
    }

    override suspend fun loadStaffList(): List<SiteReferentBase> {
        // One-shot read: database rows are followed by address-book contacts before the enablement
        // filter, so every Contact entry survives.
        return (contactableDao.loadAllContacts().map { p ->
            personMapper.toScreenState(p)
        } + contactables).filter { contactable ->
            isContactableEnabled(contactable)
        }
    }

    override fun getStaffById(id: Int): SiteReferentBase? {
        // Synchronous DAO read on the caller's thread; null when no row has this id.
        val contact = contactableDao.getContactInfo(id)
        return contact?.let { personMapper.toScreenState(it) }
    }

    override suspend fun refreshStaffList() {
        // If this network call throws, nothing below runs and the local tables stay as they were.
        val staff = networkApi.getContactablePersons()
        val groupRoles = mutableListOf<ContactableGroup>()
        val roleLinks = mutableListOf<ContactableRole>()
        val labelLinks = mutableListOf<ContactableLabel>()
        loadRights()
        val data = mutableListOf<ContactableData>()
        // Entries of type 2826 are skipped entirely: neither the row nor any of its links is
        // stored.
        staff.filter {  contactable ->
             contactable.type != 2826
        }.forEach { contactable ->
            contactable.groupIds.forEach {
                groupRoles.add(ContactableGroup(contactable.contactableId, it))
            }
            contactable.roleIds.forEach { roleId ->
                roleLinks.add(ContactableRole(contactable.contactableId, roleId))
            }
            contactable.labelIds.forEach { l ->
                labelLinks.add(ContactableLabel(contactable.contactableId, l))
            }
            data.add(contactable)
        }
        // Rows are saved before their link tables. Links go through the insert methods here, while
        // setNotificationState uses the replace methods for one contactable.
        contactableDao.saveAll(data)
        groupDao.insertGroupMembers(groupRoles)
        roleDao.insertRoleLinks(roleLinks)
        labelDao.insertLinks(labelLinks)
    }

    override fun clearStaff() {
        // Returns one row per phone number, with numbers only, account types containing ".SIM"
        // excluded, starred first and then by localized name.
        val phones = context.contentResolver.query(
            phoneContentUri, projection,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = '1' AND " +
                    ContactsContract.RawContacts.ACCOUNT_TYPE + " NOT LIKE '%.SIM%'",
            null,
            ContactsContract.CommonDataKinds.Phone.STARRED + " DESC" + " , " + ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC"
        )

        val contactablesTemp = mutableListOf<Contact>()
        val seenContactIds = mutableSetOf<String>()
        if (phones != null && phones.count > 0) {
            while (phones.moveToNext()) {
                val contactId =
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                // add returns false for an id already seen, so only the first row of a contact
                // with several numbers creates an entry.
                if (!seenContactIds.add(contactId)) continue
                val contactName =
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                val icon =
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))

                // One extra query per contact. Numbers come back primary first, so firstOrNull
                // picks the primary number when one is flagged.
                val phoneNumbers = queryPhoneNumbers(contactId)
                contactablesTemp.add(
                    Contact(-1, contactName, icon, phoneNumbers, phoneNumbers.firstOrNull(), emptyList())
                )
            }

            // Re-sorted by name, then numbered -(index+1): contacts sorted as Ann, Bob, Cy get -1,
            // -2, -3. Each gets a one-element label list with label id -1. A null or empty cursor
            // leaves the previous list in place.
            contactables = contactablesTemp
                .sortedWith(ContactNameComparator())
                .mapIndexed{ index: Int, contact: Contact ->
                    Contact(-(index+1), contact.name, contact.pictureUrl, contact.phoneNumbers, contact.phoneNumbers.firstOrNull(),
                        listOf(Label(-1, "", null)))
                }
        }

        phones?.close()
    }

    private fun readPhoneNumbers(phonesCursor: Cursor): List<PhoneNumber> {
        val list = mutableListOf<PhoneNumber>()
        // moveToFirst is false on an empty cursor, so the result is empty. Column indices are
        // looked up once, outside the loop.
        if (phonesCursor.moveToFirst()) {
            val columnType = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
            val columnNumber = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            while (!phonesCursor.isAfterLast) {
                val phoneType = getPhoneTypeLabel(context, phonesCursor.getInt(columnType))
                val phoneNumber = phonesCursor.getString(columnNumber)
                // Every address-book number gets id 0 and 22070. A null label is stored as an
                // empty string.
                list.add(PhoneNumber(0, phoneNumber, phoneType ?: "", 22070))
                phonesCursor.moveToNext()
            }
        }
        return list
    }

    private fun queryPhoneNumbers(contactId: String): List<PhoneNumber> {
        // Reads only the type and number of one contact, with the primary number first.
        val cursor = context.contentResolver.query(
            phoneContentUri,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
            null,
            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY + " DESC"
        )
        // The cursor is closed in also after reading; a null cursor gives an empty list.
        return if (cursor != null) {
            readPhoneNumbers(cursor)
        } else {
            emptyList()
        }.also {
            cursor?.close()
        }
    }

    /**
     * Declared last, but it is set up during construction together with the other property
     * initializers, before any method can run. refreshStaffList is its only user here.
     */
    private val networkApi: ContactablePersonService = networkInstance.retrofit.create(
        ContactablePersonService::class.java
    )
}
