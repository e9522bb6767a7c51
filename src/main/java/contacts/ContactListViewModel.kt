/*
 * Supplies the contact screens with LiveData: staff grouped by group, by role or not at all; a
 * name search over the whole directory; phone sections keyed by label; and a paged call log. Most
 * outputs are switchMap chains over repository LiveData that end in a MediatorLiveData. That
 * mediator rebuilds a contact list whenever one of the HasRightUseCase rights emits, so what is
 * shown follows both the data and the user's rights. getGroupedStaffs and getContactGroups build
 * their chain once, cache it in a field and keep the Context from their first call. groupByMode
 * drives the grouped staff chain, and searchContacts fills allContacts and groups, which
 * getGroupNames reads later.
 */
package contacts

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.calllog.CallLogItemDataSourceFactory
import app.contacts.actions.HasRightUseCase
import app.contacts.ui.LabelMap
import app.model2.CallLogItem
import app.model2.Contact
import app.model2.Group
import app.model2.ResidentContact
import app.model2.Role
import app.model2.SiteReferentBase
import app.model2.StaffContact
import app.model2.VisitorContact
import app.model2.Label
import app.repository2.ContactPagingRepository
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import app.repository2.StaffRepository
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import ch.nornetor.smartalarmv2.R

/**
 * ViewModel giving the contact lists
 */
class ContactListViewModel(private val contactableRepository: StaffRepository,
                           private val hasRightUseCase: HasRightUseCase,
                           callLogItemRepository: ContactPagingRepository,
                           private val preferencesRepository: PreferenceStore,
                           private val enumRepository: LocalStorageRepository) : ViewModel() {

    /**
     * Starts as NONE in init. Each new value from setGroupBy reruns the whole grouped staff chain,
     * from the repository query onward.
     */
    private val groupByMode: MutableLiveData<GroupBy> = MutableLiveData()
    /**
     * Holds the distinct groups of the staff and resident contacts in the last list seen by
     * searchContacts. It stays null, and getGroupNames returns an empty list, until that LiveData
     * is observed and emits.
     */
    private var groups: List<Group>? = null
    /**
     * Latest full directory from searchContacts, read by searchLoadedContacts.
     */
    private var allContacts: List<SiteReferentBase>? = null
    /**
     * Set on the first getGroupedStaffs call and returned unchanged afterwards.
     */
    private var groupedStaffs: LiveData<LabelMap>? = null
    /**
     * Cached result of getContactGroups, built on its first call with that call's Context.
     */
    private var contactGroups: LiveData<LabelMap>? = null
    /**
     * The same factory instance feeds pagedContacts and is the one refresh calls invalidate on.
     */
    private val callLogContactSource =
        CallLogItemDataSourceFactory(
            callLogItemRepository,
            preferencesRepository
        )
    private val pagedContacts: LiveData<PagedList<CallLogItem>>
    private var orderChosen = false

    init {
        groupByMode.value = GroupBy.NONE

        // Pages hold 10 items with a prefetch distance of 10: once the user scrolls within 10
        // items of the loaded end, the next 10 are requested. Without placeholders the list only
        // grows as pages arrive.
        val pagingConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(10)
            .setPageSize(10).build()

        // LivePagedListBuilder takes the factory as its DataSource.Factory. It is built once, so
        // every caller of getPagedContacts shares one paged list.
        pagedContacts = LivePagedListBuilder(callLogContactSource, pagingConfig).build()
    }


    /**
     * Each grouping mode change reloads roles with the notification count read at that moment.
     * filterContactsByRights then cuts phones by rights, and the list is sorted by name before
     * groupContacts runs. compareValues on String names is case-sensitive, so "Zoe" sorts before
     * "alice".
     */
    fun getGroupedStaffs(context: Context): LiveData<LabelMap> {
        // One chain for the view model's life, so that removeObservers reaches the observers of
        // the previous refresh.
        return groupedStaffs ?: groupByMode.switchMap { order ->
            contactableRepository
                .getRolesByType(preferencesRepository.notificationCount)
                .switchMap { connectedStaffs ->
                    filterContactsByRights(connectedStaffs).switchMap { filteredStaffs ->
                        groupContacts(context, order, filteredStaffs.sortedWith { staff1, staff2 -> compareValues(staff1.name, staff2.name) })
                    }
                }
        }.also { groupedStaffs = it }
    }

    /**
     * Search the contact list for a name
     * and emit the new result
     */
    fun searchContacts(str: String): LiveData<List<SiteReferentBase>> =
        // The directory (staff, residents, visitors, contacts) and the groups its members belong to.
        contactableRepository.getStaffListAll().switchMap { contacts ->
            allContacts = contacts
            // Groups come only from StaffContact and ResidentContact entries; other kinds add
            // none. distinct relies on equality, so a group shared by many contacts is listed
            // once.
            groups = contacts.flatMap { (it as? StaffContact)?.groups ?: (it as? ResidentContact)?.groups ?: emptyList() }.distinct()
            // Each emission of the directory reruns the search with the same str; a new term needs
            // a new searchContacts call.
            searchLoadedContacts(str)
        }

    /**
     * Matches keep directory order and ignore case. An empty str matches every name, and a null
     * allContacts yields an empty list.
     */
    private fun searchLoadedContacts(str: String): LiveData<List<SiteReferentBase>> {
        val newList: MutableList<SiteReferentBase> = mutableListOf()
        allContacts?.let {
            for (contact in it) {
                if (contact.name.contains(str, ignoreCase = true)) {
                    newList.add(contact)
                }
            }
        }
        // A fresh LiveData whose value is already set lets switchMap pass the result on at once.
        val newResult = MutableLiveData<List<SiteReferentBase>>()
        newResult.value = newList
        return newResult
    }

    /**
     * Names follow the order in which groups first occur in the directory. Two distinct groups
     * with the same name give that name twice.
     */
    public fun getGroupNames(): java.util.ArrayList<String> {
        val names = ArrayList<String>()
        groups?.let {
        for (group in it) {
            names.add(group.name)
        }
        }
        return names
    }

    fun getContacts(): LiveData<List<SiteReferentBase>> {
        // Passes the repository LiveData through with no rights filtering, unlike the other lists
        // here.
        return contactableRepository.getStaffLive()
    }

    fun refresh() {
        // Acts on the same factory that pagedContacts was built from.
        callLogContactSource.invalidate()
    }

    fun setGroupBy(order: GroupBy) {
        orderChosen = true
        // Setting value needs the main thread, and the grouped staff chain regroups only while it
        // is observed.
        groupByMode.value = order
    }

    fun getPagedContacts(): LiveData<PagedList<CallLogItem>> {
        return pagedContacts
    }


    /**
     * Contacts pass first through the rights filter, which can strip labels, and then into phone
     * sections keyed by label name.
     */
    fun getContactGroups(context: Context): LiveData<LabelMap> =
        contactGroups ?: contactableRepository.getStaffListAll()
            .switchMap { contacts -> buildRightFilteredContacts(contacts) }
            .switchMap { filteredGroups -> buildPhoneSection(context, filteredGroups) }
            .also { contactGroups = it }


    private fun buildPhoneSection(context: Context, originalContactList: List<SiteReferentBase>): LiveData<LabelMap> {

        // Starts with an empty map, which observers get until the right 1071 source first emits.
        val result = MediatorLiveData<LabelMap>()
        result.value = LabelMap()



        // Updated by the right 1071 source. While it is false, phones with visibility 22069 are
        // stripped in sections other than the emergency and phone contacts sections.
        var viewRestrictedPhones = false

        val emergencyLabel = enumRepository.getLocalValue(22071)
        val phoneLabel = context.getString(R.string.TRANSLATIONS_NEWAPP_PHONE_SECTION_PHONE_CONTACTS_HEADER)
        // Apart from the phone contacts section, only these five names can open a section, each
        // only when some contact carries a label with that name.
        val orderedLabels =
            listOf(
                emergencyLabel,
                enumRepository.getLocalValue(2822),
                enumRepository.getLocalValue(2823),
                enumRepository.getLocalValue(2824),
                enumRepository.getLocalValue(2821)
            )

        fun rearrangePhonesSection() {
            val returnMap = LabelMap()

            val labels = mutableListOf<Label>()
            originalContactList.forEach {
                labels.addAll(it.labels)
            }
            // distinct relies on Label equality, so a label shared by many contacts is counted
            // once.
            val labelsWithoutDuplicates = labels.distinct()
            val labelNames: MutableList<String> = mutableListOf()
            labelsWithoutDuplicates.forEach {label ->
                labelNames.add(label.name)
            }
            val labelIds: MutableList<Int> = mutableListOf()
            labelsWithoutDuplicates.forEach {label ->
                labelIds.add(label.id)
            }

            //initialize sections
            for (sectionName in orderedLabels) {
                if (labelNames.contains(sectionName)) {
                    returnMap[sectionName] = mutableListOf()
                }
            }

            //if one of the ids below 0 then a negative phone exists
            val negativePositionExistsInPhones = labelIds.any {  labelId ->  labelId < 0 }
            // A negative id opens the phone contacts section, but only labels with id -1 are
            // mapped into it below.
            if (negativePositionExistsInPhones) {
                returnMap[phoneLabel] = mutableListOf()
            }

            //fill sections with phone contents
            for (contact in originalContactList) {
                // A contact is added once per label that maps to a section, so a contact with two
                // matching labels is listed twice.
                for (label in contact.labels) {
                    // labels with id -1 belong to the phone contacts section
                    val labelName = if (label.id == -1) phoneLabel else label.name
                    // This is null when the label opened no section. Indexing with null then finds
                    // no list, and the add is skipped.
                    val boundLabelName = returnMap.keys.find { it == labelName }
                    when {
                        // This case is checked first, so an emergency label always gets the
                        // emergency-only copy.
                        labelName == emergencyLabel -> {
                            // Example: phones [A visibility 22071, B visibility 22070] give a copy
                            // with [A] and preferred A. With no such phone the copy has an empty
                            // list and no preferred number.
                            val emergencyPhones = contact.phoneNumbers.filter { phone ->  phone.visibility == 22071 }
                            when (contact) {
                                is StaffContact -> { returnMap[boundLabelName]?.add(
                                    contact.copy(
                                        phoneNumbers = emergencyPhones,
                                        preferredPhoneNumber = emergencyPhones.firstOrNull())) }
                                is ResidentContact -> { returnMap[boundLabelName]?.add(
                                    contact.copy(
                                        phoneNumbers = emergencyPhones,
                                        preferredPhoneNumber = emergencyPhones.firstOrNull())) }
                                is VisitorContact -> { returnMap[boundLabelName]?.add(
                                    contact.copy(phoneNumbers = emergencyPhones,
                                        preferredPhoneNumber = emergencyPhones.firstOrNull())) }
                                is Contact -> {
                                    returnMap[boundLabelName]?.add(
                                        contact.copy(
                                            phoneNumbers = emergencyPhones,
                                            preferredPhoneNumber = emergencyPhones.firstOrNull()
                                        )
                                    )
                                }
                                else -> {
                                    // Do nothing
                                }
                            }
                        }
                        // Entries in the phone contacts section keep all their phones, with no
                        // visibility filtering.
                        labelName == phoneLabel -> { returnMap[boundLabelName]?.add(contact) }
                        contact.phoneNumbers.any { phone ->  phone.visibility != 22071 } -> { // skip contacts that only have emergency phones
                            when (contact) {
                                is StaffContact -> { returnMap[boundLabelName]?.add(
                                    contact.copy(phoneNumbers = contact.phoneNumbers.filter {
                                        // Only 22069 phones are dropped, and only without the
                                        // right. Emergency phones stay, so phones [22071, 22069]
                                        // without the right leave a copy with just the 22071 one.
                                        if (it.visibility == 22069 && !viewRestrictedPhones) {
                                            false
                                        } else {
                                            true
                                        }
                                    })) }
                                is ResidentContact -> { returnMap[boundLabelName]?.add(
                                    contact.copy(phoneNumbers = contact.phoneNumbers.filter {
                                        if (it.visibility == 22069 && !viewRestrictedPhones) {
                                            false
                                        } else {
                                            true
                                        }
                                    })) }
                                is VisitorContact -> { returnMap[boundLabelName]?.add(
                                    contact.copy(phoneNumbers = contact.phoneNumbers.filter {
                                        if (it.visibility == 22069 && !viewRestrictedPhones) {
                                            false
                                        } else {
                                            true
                                        }
                                    })) }
                                is Contact -> {
                                    // contacts are only listed when a visible phone remains
                                    if (contact.phoneNumbers.any { it.visibility != 22069 || viewRestrictedPhones }) {
                                        returnMap[boundLabelName]?.add(
                                            contact.copy(phoneNumbers = contact.phoneNumbers.filter {
                                                if (it.visibility == 22069 && !viewRestrictedPhones) {
                                                    false
                                                } else {
                                                    true
                                                }
                                            })
                                        )
                                    }
                                }
                                else -> {
                                    // Do nothing
                                }
                            }
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
            }
            returnMap.sortLists()
            // Each call replaces the whole map, so observers get a complete rebuild on every right
            // change.
            result.value = returnMap
        }

        // hasRight(1071) is the only trigger here. A new contact list arrives as a new call from
        // getContactGroups' switchMap, which builds a new mediator.
        result.addSource(hasRightUseCase.hasRight(1071)) {
            viewRestrictedPhones = it
            rearrangePhonesSection()
        }

        return result
    }

    /**
     * Synchronize right model with contact list
     */
    private fun buildRightFilteredContacts(contacts: List<SiteReferentBase>): LiveData<List<SiteReferentBase>> {

        // This mediator is seeded with the raw list, so observers see it unfiltered until all four
        // rights have answered.
        val result = MediatorLiveData<List<SiteReferentBase>>()
        var viewStaffs = false
        var viewVisitors = false
        var viewResidents = false
        var viewExternalContacts = false
        // Counts callbacks from all four right sources. The list is rebuilt once the count reaches
        // RIGHT_LIST_SIZE, and again on every later right change.
        var rightCounter = 0
        val originalContacts = true

        // Only its size, four, is read; the same ids are passed to hasRight below.
        val rightList = listOf(1381, 1471, 1211, 1253)
        val emergencyLabel = enumRepository.getLocalValue(22071)
        val RIGHT_LIST_SIZE = rightList.size

        fun rearrangeContactsSections() {
            rightCounter++
            if (rightCounter >= RIGHT_LIST_SIZE) {
                if (result.value != null) {
                    val mutableListOfFiltered = mutableListOf<SiteReferentBase>()
                    for (contact in contacts) {
                        val labels = contact.labels
                        val hasEmergencyPosition = labels.any { label ->  label.id == -1 }
                        var isContactFilteredOut = false
                        // The first matching case decides. A kept contact keeps every label, and
                        // any other contact is stripped to labels named like the emergency label.
                        when {
                            (viewExternalContacts && hasEmergencyPosition) -> isContactFilteredOut = true
                            viewStaffs && contact is StaffContact -> isContactFilteredOut = true
                            // With originalContacts fixed to true, every Contact without a label
                            // of id -1 is kept whole.
                            originalContacts && contact is Contact &&
                                    !hasEmergencyPosition -> isContactFilteredOut = true
                            viewVisitors && contact is VisitorContact -> isContactFilteredOut = true
                            viewResidents && contact is ResidentContact -> isContactFilteredOut = true
                        }
                        when {
                            isContactFilteredOut -> mutableListOfFiltered.add(contact)
                            // Example: a VisitorContact without a label of id -1, while right 1471
                            // is false, keeps only its emergency label. buildPhoneSection then
                            // lists it only in the emergency section.
                            contact is StaffContact -> {
                                val contactUpdated =
                                    contact.copy(labels = contact.labels.filter { label ->
                                        label.name == emergencyLabel
                                    })
                                mutableListOfFiltered.add(contactUpdated)
                            }
                            contact is ResidentContact -> {
                                val contactUpdated =
                                    contact.copy(labels = contact.labels.filter { label -> label.name == emergencyLabel })
                                mutableListOfFiltered.add(contactUpdated)
                            }
                            contact is VisitorContact -> {
                                val contactUpdated =
                                    contact.copy(labels = contact.labels.filter { label -> label.name == emergencyLabel })
                                mutableListOfFiltered.add(contactUpdated)
                            }
                            contact is Contact -> {
                                val contactUpdated =
                                    contact.copy(labels = contact.labels.filter { label -> label.name == emergencyLabel })
                                mutableListOfFiltered.add(contactUpdated)
                            }
                            else -> {
                                // Do nothing
                            }
                        }
                    }
                    // Same case-sensitive name order as the grouped staff list.
                    result.value = mutableListOfFiltered.sortedWith { staff1, staff2  ->
                        compareValues(staff1.name, staff2.name)
                    }
                }
            }
        }

        result.value = contacts
        // Each callback sets one flag and rebuilds. The flags start false, so a right counts as
        // missing until its source says otherwise.
        result.addSource(hasRightUseCase.hasRight(1381)) {
            viewStaffs = it
            rearrangeContactsSections()
        }
        result.addSource(hasRightUseCase.hasRight(1471)) {
            viewVisitors = it
            rearrangeContactsSections()
        }
        result.addSource(hasRightUseCase.hasRight(1211)) {
            viewResidents = it
            rearrangeContactsSections()
        }
        result.addSource(hasRightUseCase.hasRight(1253)) {
            viewExternalContacts = it
            rearrangeContactsSections()
        }
        return result
    }

    /**
     * Sort the list and group the contacts
     * This fun depends on some app parameters include:
     * - original list of contacts
     */
    private fun groupContacts(
        context: Context,
        order: GroupBy,
        originalContactList: List<StaffContact>
    ): LiveData<LabelMap> {
        // Key for contacts without any group; a real group with the same name would share this
        // list.
        val NO_GROUP = context.getString(R.string.TRANSLATION_NEWAPP_NO_GROUP)

        // Keys are role display names, added in sorted order. Distinct roles with the same display
        // name share one key.
        fun groupContactsByRole(): LabelMap {
            val returnMap = LabelMap()
            val roles = mutableListOf<Role>()
            originalContactList.forEach { contact ->
                contact.role?.let { role ->
                        roles.add(
                        role
                    )
                }
            }
            val rolesWithoutDuplicates = roles.distinct()
            // RoleNameComparator puts a null display name first.
            val sortedRolesByName = rolesWithoutDuplicates.sortedWith(RoleNameComparator())
            sortedRolesByName.forEach { role ->
                returnMap[role.displayName] = mutableListOf()
            }
            for (contact in originalContactList) {
                val roleName = contact.role?.displayName ?: context.getString(R.string.TRANSLATION_NEWAPP_NO_ROLE)
                returnMap[roleName]?.add(contact)
            }
            return returnMap
        }

        // Keys are NO_GROUP plus each distinct group name, added in sorted name order.
        fun groupContactsAlphabetically(): LabelMap {
            val groups = mutableListOf<Group>()
            originalContactList.forEach {
                groups.addAll(it.groups)
            }
            val groupsWithoutDuplicates = groups.distinct()
            val sortedGroupsByName = groupsWithoutDuplicates.sortedWith(GroupNameComparator())
            val returnMap = LabelMap()
            returnMap[NO_GROUP] = arrayListOf()
            sortedGroupsByName.forEach {
                returnMap[it.name] = mutableListOf()
            }
            for (contact in originalContactList) {
                // A contact in several groups is listed under each of them.
                contact.groups.forEach {
                    returnMap[it.name]?.add(contact)
                }
                if (contact.groups.isNullOrEmpty()) {
                    returnMap[NO_GROUP]?.add(contact)
                }
            }
            // Example: if every contact has at least one group, the no-group key is removed,
            // leaving only group keys.
            if (returnMap[NO_GROUP].isNullOrEmpty()) {
                returnMap.remove(NO_GROUP) // no contact with no group
            }
            return returnMap
        }

        // ROLE falls to the else branch, and NONE puts every contact under the single key "All".
        fun getContacts() = when (order) {
            GroupBy.NONE ->

                LabelMap().apply {
                    put("All", originalContactList.toMutableList<SiteReferentBase>())
                }

            GroupBy.GROUP ->
            {

                groupContactsAlphabetically()
            }

            else ->

                groupContactsByRole()

        }


        // A new LiveData per call, set at once, so the enclosing switchMap emits the grouping
        // immediately.
        val contactGroupLiveData = MutableLiveData<LabelMap>()
        val returnMap = getContacts()
        returnMap.sortLists()
        contactGroupLiveData.value = returnMap
        return contactGroupLiveData
    }

    /**
     * Every contact is kept; the rights decide only which of its phones survive.
     */
    private fun filterContactsByRights(contacts: List<StaffContact>): LiveData<List<StaffContact>> {
        val result = MediatorLiveData<List<StaffContact>>()
        var viewRestrictedContacts = false
        var viewSharedPhones = false
        // Emits from the second right callback on, that is, once both right sources have answered in
        // the usual case, and on every later change.
        var rightCounter = 0
        // Only the size, two, is read.
        val rightList = arrayListOf(1071, 1381)

        fun emitRightFilteredContacts() {
            rightCounter++

            if (rightCounter >= rightList.size) {
                val mutableListOfFiltered = mutableListOf<StaffContact>()
                for (contact in contacts) {
                    // Example: phones with visibility [22069, 22070, 22071] become [22070] with
                    // only right 1381, [22069, 22070] with both rights, and none without either.
                    // Other visibilities never pass.
                    fun getPhoneNumbers() = when {
                        viewRestrictedContacts && viewSharedPhones -> contact.phoneNumbers.filter { phoneNumber ->  phoneNumber.visibility == 22070 || phoneNumber.visibility == 22069 }
                        viewRestrictedContacts -> contact.phoneNumbers.filter { phoneNumber ->  phoneNumber.visibility == 22069 }
                        viewSharedPhones -> contact.phoneNumbers.filter { phoneNumber ->  phoneNumber.visibility == 22070 }
                        else -> listOf()
                    }
                    val staffUpdated = contact.copy(phoneNumbers = getPhoneNumbers())
                    mutableListOfFiltered.add(staffUpdated)
                }
                // A fresh list on every right change replaces the previous emission.
                result.value = mutableListOfFiltered
            }
        }

        // Right 1071 also drives buildPhoneSection; here it lets visibility 22069 phones through.
        result.addSource(hasRightUseCase.hasRight(1071)) {
            viewRestrictedContacts = it
            emitRightFilteredContacts()
        }
        result.addSource(hasRightUseCase.hasRight(1381)) {
            viewSharedPhones = it
            emitRightFilteredContacts()
        }
        return result
    }

    /**
     * Enum to set how contacts are grouped
     */
    enum class GroupBy() {
        /**
         * Selects groupContactsAlphabetically.
         */
        GROUP,
        /**
         * Handled by the else branch in groupContacts, which groups by role.
         */
        ROLE,
        /**
         * Initial mode set in init, which lists every contact under one key.
         */
        NONE
    }

    /**
     * Orders by name with compareValues, which is case-sensitive for strings.
     */
    class GroupNameComparator : Comparator<Group> {
        override fun compare(group1: Group, group2: Group): Int {
            return compareValues(group1.name, group2.name)
        }
    }

    /**
     * Accepts null roles, and compareValues orders a null display name before any other.
     */
    class RoleNameComparator : Comparator<Role?> {
        override fun compare(group1: Role?, group2: Role?): Int {
            return compareValues(group1?.displayName, group2?.displayName)
        }
    }

    companion object

}
