/*
 * Keeps an editable copy of one resident in memory for an admin screen. Each edit replaces that
 * copy with a data-class copy, so a resident that was already read is never changed in place.
 * Tags, smartwatches and phone numbers are copied into mutable lists, changed, and written back.
 * The main phone is kept apart from the phoneNumbers list, and the main tag id is worked out by
 * resolveTagType. The many one-line wrappers pass a resident or id straight to an injected use
 * case and return its result, while most setters do nothing until adminResident has been assigned.
 */
package resident.admin

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contacts.actions.GetNfcEventStatusUseCase
import app.contacts.actions.GetNfcEventsUseCase
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.GetResidentUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.LocationSearchByIdViewModel
import app.contacts.actions.LocationSearchViewModel
import app.contacts.actions.NfcEventViewModel2
import app.contacts.actions.SmartwatchViewModel
import app.contacts.actions.TagViewModel
import app.logging.TagTypeResolver
import app.model2.AccessRight
import app.model2.AdminResident
import app.model2.Group
import app.model2.Location
import app.model2.PhoneNumber
import app.model2.Smartwatch
import app.model2.Tag
import app.repository2.ContactRepository
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.repository2.SessionInfo
import app.ui.PhotoViewModel
import ch.nornetor.smartalarmv2.R
import core.result.ActionResult
import core.result.Resource
import java.util.regex.Pattern
import resident.access.AccessRightsUseCase
import resident.access.AdminResidentDeleteUseCase
import resident.access.AdminResidentListUseCase
import resident.access.AdminResidentRemoveUseCase
import resident.access.AdminResidentStatusUseCase
import resident.access.AdminResidentUnitsUseCase
import resident.access.AdminResidentUpdateUseCase
import resident.access.AdminResidentUseCase
import resident.access.ResidentAccessListUseCase
import resident.access.ResidentByIdForAdminUseCase
import resident.access.ResidentByIdUseCase
import resident.access.ResidentStatusUseCase
import resident.access.ResidentUnitsUseCase

/**
 * Each property-backed dependency serves one thin method below, while pictureRepository,
 * enumRepository and nameExistsUseCase are not stored and go only to the PhotoViewModel
 * constructor.
 */
class AdminResidentViewModel constructor(
        private val getResidentInfosUseCase: ResidentByIdForAdminUseCase,
        private val updateResidentInfosUseCase: AdminResidentUpdateUseCase,
        private val getTagByUidUseCase: TagViewModel,
        private val getSmartwatchByUidUseCase: SmartwatchViewModel,
        private val getCurrentNfcTagUseCase: GetNfcEventStatusUseCase,
        private val getCurrentNfcSmartwatchUseCase: GetNfcEventsUseCase,
        private val getDefaultAccessRightsUseCase: AccessRightsUseCase,
        private val getAdminResidentUseCase: ResidentByIdUseCase,
        private val createResidentUseCase: AdminResidentUseCase,
        private val updateResidentGroupsUseCase: AdminResidentUnitsUseCase,
        private val getResidentGroupsUseCase: ResidentUnitsUseCase,
        private val getResidentTagsUseCase: ResidentStatusUseCase,
        private val updateResidentTagsUseCase: AdminResidentStatusUseCase,
        private val getResidentAccessUseCase: ResidentAccessListUseCase,
        private val updateResidentAccessUseCase: AdminResidentListUseCase,
        private val archiveResidentUseCase: GetResidentUseCase,
        private val updateResidentBaseInfoUseCase: AdminResidentDeleteUseCase,
        private val updateResidentSettingsUseCase: AdminResidentRemoveUseCase,
        private val preferencesRepository: PreferenceStore,
        pictureRepository: PictureRepository,
        enumRepository: LocalStorageRepository,
        private val generalSettingRepository: SessionInfo,
        private val alarmSettingsRepository: ContactRepository,
        private val getLocations: LocationSearchViewModel,
        private val getAvailableRooms: LocationSearchByIdViewModel,
        private val hasRightUseCase: HasRightUseCase,
        private val getAlarmSourceToastInfoByUidUseCase: NfcEventViewModel2,
        nameExistsUseCase: GetPersonByNameUseCase)
    : PhotoViewModel(pictureRepository, enumRepository, nameExistsUseCase) {

    // Receives the filled-in display name template each time updateNames runs.
    val messageLiveData = MutableLiveData<String>()
    val booleanLiveData = MutableLiveData<Boolean>()

    // The working copy that every setter replaces, and null means nothing is loaded. Most mutators
    // then quietly do nothing, but addTag and addSmartwatch return a failure instead.
    var adminResident: AdminResident? = null
    var note: String? = null

    // The template is read from generalSettingRepository.sessionHost on every call. For each of
    // the three patterns only the first match is found, but String.replace swaps every copy of
    // that exact token. For example, in "%F1 %F1 %f2" both "%F1" are replaced and "%f2" is left as
    // it is. Missing names or a missing room count as "".
    private fun formatPlaceholders(): String {
        // fills the first name, last name and room placeholders of the display name template
        var displayNameTemplate = generalSettingRepository.sessionHost
        // Matches %, then f or F, then one digit or x, for example "%f3" or "%Fx".
        var matcher = Pattern.compile("%[fF][\\dx]").matcher(displayNameTemplate)
        if (matcher.find()) {
            val firstName = adminResident?.firstName ?: ""
            val matchedRegex = matcher.group(0)
            val formattedText = applyNameFormat(matchedRegex, firstName)
            displayNameTemplate = displayNameTemplate.replace(matchedRegex, formattedText)
        }
        matcher = Pattern.compile("%[lL][\\dx]").matcher(displayNameTemplate)
        if (matcher.find()) {
            val lastName = adminResident?.lastName ?: ""
            val matchedRegex = matcher.group(0)
            val formattedText = applyNameFormat(matchedRegex, lastName)
            displayNameTemplate = displayNameTemplate.replace(matchedRegex, formattedText)
        }
        // Matches %r, %R or %K, and the matched token is given to applyRoomFormat.
        matcher = Pattern.compile("%[rRK]").matcher(displayNameTemplate)
        if (matcher.find()) {
            val roomName = adminResident?.roomName ?: ""
            val matchedRegex = matcher.group(0)
            val formattedText = applyRoomFormat(matchedRegex, roomName)
            displayNameTemplate = displayNameTemplate.replace(matchedRegex, formattedText)
        }
        return displayNameTemplate
    }

    // Gets its result in three steps. First, it keeps the current mainTagId if that id is positive
    // and a tag with that id is still in adminResident.tags. Otherwise it returns the given tag's
    // id when isAdminTag accepts it, and otherwise -1. It reads adminResident's own tag list, not
    // a list the caller is building, so in addTag the new tag is not yet in that list. For
    // example, main 5 with tag 5 present keeps 5 even when the new tag qualifies.
    private fun resolveTagType(tag: Tag): Int {
        val residentTags = adminResident?.tags ?: listOf()
        val mainTagId = adminResident?.mainTagId ?: -1
        if (mainTagId > 0) {
            // Check if main tag id is in resident tag list
            val containsMainId = residentTags.firstOrNull { it.id == mainTagId } != null
            if (containsMainId) {
                return mainTagId
            }
        }
        if (isAdminTag(tag)) {
            return tag.id
        }
        return -1
    }

    // addTag rejects any type outside these four codes.
    private fun isValidTagType(tagType: Int): Boolean {
        return intArrayOf(2930, 2940, 2939, 2943).contains(tagType)
    }

    private fun updateDisplayText() {
        messageLiveData.value = formatPlaceholders()
    }

    // The type comes from the tag's radioId through TagTypeResolver, not from tag.type. The tag is
    // copied with that type, so both the stored tag and isAdminTag see the resolved value.
    fun addTag(context: Context, tag: Tag): ActionResult {
        var result: ActionResult? = null
        adminResident?.tags?.let {
            val tags = it.toMutableList()
            val tagType = TagTypeResolver.getTagType(tag.radioId)
            if (isValidTagType(tagType)) {
                tags.add(tag.copy(type = tagType))
                val mainTagId = resolveTagType(tag.copy(type = tagType))
                adminResident = adminResident?.copy(mainTagId = mainTagId, tags = tags)
                result = ActionResult.success()
            } else {
                val message = context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_INVALID_BADGE_TYPE)
                result = ActionResult.failure(message)
            }
        }
        // result stays null only when adminResident or its tags list is null, and that case gets
        // the generic adding-error message.
        return result ?: run {
            val message = context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_ERROR_ADDING_BADGE)
            ActionResult.failure(message)
        }
    }


    fun updateBaseInfo(adminResident: AdminResident) =
            updateResidentBaseInfoUseCase.deleteAdminResident(adminResident)


    fun archiveResident(adminResident: AdminResident) =
            archiveResidentUseCase.getResident(adminResident.id)

    fun updateResidentInfo(adminResident: AdminResident) =
            updateResidentInfosUseCase.updateAdminResident(adminResident)

    // True when the type is one of two of the codes accepted by isValidTagType, or when alarmType
    // equals 2505.
    fun isAdminTag(tag: Tag): Boolean {
        val isDevicePanic = tag.type == 2930
        val isDeviceAlarm = tag.type == 2943
        val isTagAdmin = tag.alarmType == 2505
        return isDevicePanic || isDeviceAlarm || isTagAdmin
    }

    fun updateResidentSettings(adminResident: AdminResident) =
            updateResidentSettingsUseCase.removeAdminResident(adminResident)

    fun createResident(adminResident: AdminResident) = createResidentUseCase.fetchAdminResident(adminResident)

    fun updateResidentTags(adminResident: AdminResident) =
            updateResidentTagsUseCase.fetchAdminResidentStatus(adminResident)

    // If the old number is the main phone it is swapped in place and the list is left as it is.
    // Otherwise it is removed from the list, and addPhoneNumber then adds the new one and sorts
    // the list by id.
    fun replacePhoneNumber(oldPhone: PhoneNumber, newPhone: PhoneNumber) {
        when (adminResident?.mainPhone) {
            oldPhone -> adminResident = adminResident?.copy(mainPhone = newPhone)
            else -> {
                removePhoneNumber(oldPhone)
                addPhoneNumber(newPhone)
            }
        }
    }

    fun isPreferenceFlagSet(): Boolean {
        return preferencesRepository.isFirstRun
    }

    // Only the resident's id is sent, so unsaved edits in the object play no part.
    fun getAccessRights(adminResident: AdminResident) =
            getResidentAccessUseCase.fetchResidentAccessList(adminResident.id)


    fun getAdminResidentById(id: Int) = getAdminResidentUseCase.fetchResidentById(id)


    fun getAlarmSourceToastInfo(uid: String) = getAlarmSourceToastInfoByUidUseCase.getNfcEvent(uid)

    fun getCurrentNfcSmartwatch() = getCurrentNfcSmartwatchUseCase.getNfcEvents()

    fun getCurrentNfcTag() = getCurrentNfcTagUseCase.getNfcEventStatus()

    fun getDefaultAccessRights() = getDefaultAccessRightsUseCase.fetchAccessRights()

    fun getResidentGroups(adminResident: AdminResident) =
            getResidentGroupsUseCase.fetchResidentUnits(adminResident.id)

    // The preference flag chooses between a search narrowed to roomLocationId and an unnarrowed
    // location search, both with an empty query string.
    fun getAvailableRooms(roomLocationId: Int?): LiveData<Resource<List<Location>>> {
        return if (preferencesRepository.isEnabledFlag) {
            getAvailableRooms.searchLocationsById("", roomLocationId)
        } else {
            getLocations.searchLocations("")
        }
    }

    fun getSmartwatchByUid(uid: String) = getSmartwatchByUidUseCase.getSmartwatch(uid)

    // When the repository has no contact for this alarm type, or its contact has a null name, the
    // inherited getEnumLabel supplies the text.
    fun getAlarmTypeName(alarmType: Int): String {
        val contact = alarmSettingsRepository.getContact(alarmType)
        return contact?.name ?: getEnumLabel(alarmType)
    }


    fun getTagByUid(uid: String) = getTagByUidUseCase.getTagByUid(uid)

    fun getResidentTags(adminResident: AdminResident) =
            getResidentTagsUseCase.fetchResidentStatus(adminResident.id)

    fun hasRight(rightId: Int) = hasRightUseCase.hasRight(rightId)

    // The list is captured before any change. If the main phone is removed, the first listed
    // number is promoted through setMainPhoneNumber, which also takes it out of the list. For
    // example, main A with list [B, C] ends as main B with list [C]. When the list is empty,
    // mainPhone simply stays null.
    fun removePhoneNumber(phoneNumber: PhoneNumber) {
        val phoneNumbers = adminResident?.phoneNumbers
        if (adminResident?.mainPhone == phoneNumber) {
            adminResident = adminResident?.copy(mainPhone = null)
            if (phoneNumbers != null && phoneNumbers.isNotEmpty()) {
                setMainPhoneNumber(phoneNumbers.first())
            }
        } else {
            // Removes by equality, and only the first equal entry goes, so a number that is not
            // present leaves the list unchanged.
            phoneNumbers?.let {
                val phoneNumberList = it.toMutableList().apply { remove(phoneNumber) }
                adminResident = adminResident?.copy(phoneNumbers = phoneNumberList)
            }
        }
    }

    // Resets the picture fields to -1 and "", and the inherited clearFiles also clears the picture
    // files.
    fun clearAdminResident() {
        adminResident = adminResident?.copy(pictureId = -1, pictureUrl = "")
        clearFiles()
    }

    // Returns true only when an equal smartwatch was present and removed. A null resident, a null
    // list or a missing entry gives false.
    fun removeSmartwatch(smartwatch: Smartwatch): Boolean {
        adminResident?.let { resident ->
            resident.smartwatches?.let {
                val smartwatches = it.toMutableList()
                if (smartwatches.contains(smartwatch)) {
                    smartwatches.remove(smartwatch)
                    adminResident = adminResident?.copy(smartwatches = smartwatches)
                    return true
                }
            }
        }
        return false
    }

    // If the removed tag was the main tag, mainTagId is first set to -1. Because of that,
    // resolveTagType skips its main-id check, and the first remaining tag accepted by isAdminTag
    // becomes main. For example, tags [id 3 with type 2930, id 4] with main 4: removing tag 4
    // makes 3 the main tag. If no tag qualifies, the main tag stays -1.
    fun removeTag(tag: Tag): Boolean {
        adminResident?.let { resident ->
            resident.tags?.let {
                val tags = it.toMutableList()
                if (tags.contains(tag)) {
                    tags.remove(tag)
                    val mainTagId = tag.id
                    if (mainTagId == adminResident?.mainTagId) {
                        adminResident = adminResident?.copy(mainTagId = -1, tags = tags)
                        tags.forEach {
                            val id = resolveTagType(it)
                            if (id != -1) {
                                adminResident = adminResident?.copy(mainTagId = id)
                                return true
                            }
                        }
                    } else {
                        adminResident = adminResident?.copy(tags = tags)
                    }
                    return true
                }
            }
        }
        return false
    }


    // Both names must be non-null and non-empty, so a resident that has not been loaded counts as
    // incomplete.
    fun isNameComplete(): Boolean {
        return adminResident?.firstName?.isNotEmpty() == true && adminResident?.lastName?.isNotEmpty() == true
    }

    fun setAccessRightList(list: List<AccessRight>) {
        adminResident = adminResident?.copy(accessRight = list)
    }

    fun setDisplayName(displayName: String) {
        adminResident = adminResident?.copy(name = displayName)
    }

    fun setResidentGroups(groups: List<Group>) {
        adminResident = adminResident?.copy(groups = groups)
    }

    // Also pushes the new display text to messageLiveData, so the names must be set before the
    // template is filled.
    fun updateNames(firstName: String, lastName: String, room: String) {
        adminResident = adminResident?.copy(firstName = firstName, lastName = lastName, roomName = room)
        updateDisplayText()
    }


    fun setEnabledFlag(enabled: Boolean) {
        adminResident = adminResident?.copy(limitedEscort = enabled)
    }

    fun setAccessRights(accessRights: List<AccessRight>) {
        adminResident = adminResident?.copy(accessRight = accessRights)
    }

    fun setPictureId(pictureId: Int) {
        adminResident = adminResident?.copy(pictureId = pictureId)
    }

    fun setPictureUri(uri: String) {
        adminResident = adminResident?.copy(pictureUrl = uri)
    }

    fun setAdminFlag(adminFlag: Boolean) {
        adminResident = adminResident?.copy(realTimeLocalization = adminFlag)
    }

    fun setAccessLevel(accessLevel: Int) {
        adminResident = adminResident?.copy(roomLocationId = accessLevel)
    }

    fun setVisible(visible: Boolean) {
        adminResident = adminResident?.copy(serviceCall = visible)
    }

    fun setActive(active: Boolean) {
        adminResident = adminResident?.copy(tamperAlarm = active)
    }

    fun isTagReadingEnabled(): Boolean {
        return preferencesRepository.isSiteActive
    }

    fun isPinRequired(): Boolean {
        return preferencesRepository.isPremium
    }

    // The whole object is passed, so all edits made through the setters are included.
    fun updateResidentAccess(adminResident: AdminResident) =
            updateResidentAccessUseCase.fetchAdminResidentList(adminResident)

    fun updateResidentGroups(adminResident: AdminResident) =
            updateResidentGroupsUseCase.fetchAdminResidentUnits(adminResident)


    // Unlike addTag, this rejects a smartwatch equal to one already attached and returns the
    // already-attributed message.
    fun addSmartwatch(context: Context, smartwatch: Smartwatch): ActionResult {
        var result: ActionResult? = null
        adminResident?.smartwatches?.let {
            val smartwatches = it.toMutableList()
            if (smartwatches.contains(smartwatch).not()) {
                smartwatches.add(smartwatch)
                adminResident = adminResident?.copy(smartwatches = smartwatches)
                result = ActionResult.success()
            } else {
                val message = context.getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED)
                result = ActionResult.failure(message)
            }
        }
        return result ?: run {
            val message = context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_ERROR_ADDING_BADGE)
            ActionResult.failure(message)
        }
    }

    // The first number becomes the main phone only when there is no main phone and the list is
    // empty, and it is not added to the list. Every later number is appended and the list is
    // re-sorted by id. Nothing happens when phoneNumbers is null.
    fun addPhoneNumber(phoneNumber: PhoneNumber) {
        adminResident?.phoneNumbers?.let {
            adminResident = if (adminResident?.mainPhone == null && adminResident?.phoneNumbers?.isEmpty() == true) {
                adminResident?.copy(mainPhone = phoneNumber)
            } else {
                val phoneNumbers = it.toMutableList().apply { add(phoneNumber) }
                adminResident?.copy(phoneNumbers = phoneNumbers.sortedWith(PhoneNumberComparator()))
            }
        }
    }

    // The new main number is taken out of the list and the previous main is appended without
    // sorting. For example, main A with list [B, C], after choosing C, becomes main C with list
    // [B, A].
    fun setMainPhoneNumber(newMainPhone: PhoneNumber) {
        adminResident?.let { resident ->
            val mainPhone = resident.mainPhone
            val phoneNumbers = resident.phoneNumbers.toMutableList().apply {
                remove(newMainPhone)
                mainPhone?.let { this.add(it) }
            }
            adminResident = resident.copy(mainPhone = newMainPhone, phoneNumbers = phoneNumbers)
        }
    }


    // Sets mainTagId directly, without the presence or admin checks that resolveTagType applies.
    fun setTagType(tagType: Int) {
        adminResident = adminResident?.copy(mainTagId = tagType)
    }

    fun getResidentByIdForAdmin(id: Int) = getResidentInfosUseCase.fetchResidentByIdForAdmin(id)

    // Orders phone numbers by ascending id, and addPhoneNumber uses it to keep the list sorted.
    class PhoneNumberComparator : Comparator<PhoneNumber> {
        override fun compare(o1: PhoneNumber, o2: PhoneNumber) = compareValues(o1.id, o2.id)
    }
}
