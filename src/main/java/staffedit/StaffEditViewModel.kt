/*
 * Holds an in-memory copy of the staff member being edited and passes load, save, create and
 * archive requests to injected use cases, each of which returns LiveData for the caller to
 * observe. Every edit replaces editedStaff with a copy rather than changing it in place, and
 * leaves it null while no staff is set. Phone handling keeps one main phone apart from the
 * secondary list. Badge handling allows at most one tag, and its type must suit the staff's tag
 * usage level. The screen title is rebuilt from the session label and the edited names, and some
 * getters read flags straight from the preference store.
 */
package staffedit

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contacts.actions.GetNfcEventStatusUseCase
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.NfcEventViewModel2
import app.contacts.actions.RoleListViewModel
import app.contacts.actions.TagViewModel
import app.logging.TagTypeResolver
import app.model2.AccessRight
import app.model2.AdminStaff
import app.model2.AlarmSourceToastInfo
import app.model2.Level
import app.model2.PersonTag
import app.model2.PhoneNumber
import app.model2.Role
import app.model2.Staff
import app.model2.Tag
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.repository2.SessionInfo
import app.staff.usecases.ArchiveStaffUseCase
import app.staff.usecases.CreateStaffUseCase
import app.staff.usecases.GetAdminStaffUseCase
import app.staff.usecases.GetStaffAccessRightsUseCase
import app.staff.usecases.GetStaffInfosUseCase
import app.staff.usecases.GetStaffRolesUseCase
import app.staff.usecases.GetStaffTagsUseCase
import app.staff.usecases.UpdateAdminStaffInfosUseCase
import app.staff.usecases.UpdateAdminStaffSettingsUseCase
import app.staff.usecases.UpdateStaffAccessRightsUseCase
import app.staff.usecases.UpdateStaffBaseInfosUseCase
import app.staff.usecases.UpdateStaffInfosUseCase
import app.staff.usecases.UpdateStaffRolesUseCase
import app.staff.usecases.UpdateStaffTagsUseCase
import app.ui.PhotoViewModel
import ch.nornetor.smartalarmv2.R
import core.result.ActionResult
import core.result.Resource
import java.util.regex.Pattern
import resident.access.AccessRightsUseCase
import app.admin.viewmodel.PhoneRowBinder as EmailValidator

class StaffEditViewModel(
    private val getStaffInfosUseCase: GetStaffInfosUseCase,
    private val updateStaffInfosUseCase: UpdateStaffInfosUseCase,
    private val updateStaffBaseInfosUseCase: UpdateStaffBaseInfosUseCase,
    private val getTagByUidUseCase: TagViewModel,
    private val getCurrentNfcTagUseCase: GetNfcEventStatusUseCase,
    private val getDefaultAccessRightsUseCase: AccessRightsUseCase,
    private val getAdminStaffUseCase: GetAdminStaffUseCase,
    private val createStaffUseCase: CreateStaffUseCase,
    private val getStaffTagsUseCase: GetStaffTagsUseCase,
    private val updateStaffTagsUseCase: UpdateStaffTagsUseCase,
    private val getStaffRolesUseCase: GetStaffRolesUseCase,
    private val updateStaffRolesUseCase: UpdateStaffRolesUseCase,
    private val getStaffAccessRightsUseCase: GetStaffAccessRightsUseCase,
    private val updateStaffAccessRightsUseCase: UpdateStaffAccessRightsUseCase,
    private val archiveStaffUseCase: ArchiveStaffUseCase,
    private val updateAdminStaffInfosUseCase: UpdateAdminStaffInfosUseCase,
    private val updateAdminStaffSettingsUseCase: UpdateAdminStaffSettingsUseCase,
    pictureRepository: PictureRepository,
    enumRepository: LocalStorageRepository,
    private val getUsedRolesUseCase: RoleListViewModel,
    private val generalSettingRepository: SessionInfo,
    private val preferencesRepository: PreferenceStore,
    private val hasRightUseCase: HasRightUseCase,
    private val getAlarmSourceToastInfoByUidUseCase: NfcEventViewModel2,
    nameExistsUseCase: GetPersonByNameUseCase
) : PhotoViewModel(pictureRepository, enumRepository, nameExistsUseCase) {
    // Written only by postTitle through postValue, so it can be updated from any thread; observers
    // receive only the latest title.
    val titleLiveData: MutableLiveData<String?> = MutableLiveData<String?>()
    fun archiveStaff(adminStaff: AdminStaff): LiveData<Resource<Staff?>?> {
        // Only the id of the given staff is passed on; the LiveData comes straight from the use
        // case.
        return archiveStaffUseCase.archiveStaff(adminStaff.id)
    }

    val isPreferenceActive: Boolean
        get() = preferencesRepository.isFirstRun

    fun saveStaffPreferences() {
        // Both values come from editedStaff and fall back to an empty string when no staff is set
        // or the field is null.
        preferencesRepository.setServerUrl(editedStaff?.name ?: "")
        preferencesRepository.setToken(editedStaff?.function ?: "")
    }

    // isModified and modifiedLiveData are independent: setModified changes only the plain flag,
    // and getModifiedLiveData hands out modifiedLiveData as is.
    private var isModified = false
    private val modifiedLiveData = MutableLiveData<Boolean?>()
    val isPreferenceEnabled: Boolean
        get() = preferencesRepository.isSyncing

    fun getTagByUid(uid: String): LiveData<Resource<AlarmSourceToastInfo>> {
        return getAlarmSourceToastInfoByUidUseCase.getNfcEvent(uid)
    }

    val defaultAccessRights: LiveData<Resource<List<AccessRight>>>
        get() = getDefaultAccessRightsUseCase.fetchAccessRights()

    // Starts from the session label and substitutes at most one first-name token and one last-name
    // token, each formatted through applyNameFormat with the edited name, or an empty string when
    // none is set.
    private fun buildTitle(): String {
        var title = generalSettingRepository.getSessionLabel()
        // Matches a percent sign, then f or F, then a digit or x. Only the first match is looked
        // for, but replace swaps every occurrence of that exact text. With the label "%f1 %l1
        // %f2", both %f1 and %l1 are replaced, while %f2 stays as written.
        var matcher = Pattern.compile("%[fF][\\dx]").matcher(title)
        if (matcher.find()) {
            title = title.replace(matcher.group(), applyNameFormat(matcher.group(), editedStaff?.firstName ?: ""))
        }
        matcher = Pattern.compile("%[lL][\\dx]").matcher(title)
        if (matcher.find()) {
            title = title.replace(matcher.group(), applyNameFormat(matcher.group(), editedStaff?.lastName ?: ""))
        }
        return title
    }

    // Stays null until a caller assigns it; every mutator below copies it through ?.copy, so on a
    // null value they leave it null.
    var editedStaff: AdminStaff? = null
    fun updateBaseInfos(adminStaff: AdminStaff): LiveData<Resource<AdminStaff?>?>? {
        return updateStaffBaseInfosUseCase.updateStaffBaseInfos(adminStaff)
    }

    // Does nothing when no staff is set or its phone list is null.
    fun addPhone(phoneNumber: PhoneNumber) {
        val phoneNumbers = editedStaff?.phoneNumbers
        if (phoneNumbers != null) {
            val mainPhone = editedStaff?.mainPhone
            // The first phone added to a staff with no main phone and an empty list becomes the
            // main phone instead of joining the list.
            if (mainPhone == null && editedStaff?.phoneNumbers?.isEmpty() == true) {
                editedStaff = editedStaff?.copy(mainPhone = phoneNumber)
            } else {
                val list: MutableList<PhoneNumber> = ArrayList<PhoneNumber>(phoneNumbers)
                list.add(phoneNumber)
                // The list is re-sorted by id after each add. With ids [3, 1] and a new phone with
                // id 2, the list becomes [1, 2, 3].
                editedStaff = editedStaff?.copy(phoneNumbers = list.sortedWith(PhoneNumberComparator()))
            }
        }
    }

    // Swaps the main phone. The new main phone is taken out of the secondary list, and the
    // previous main phone is appended at the end without re-sorting. If newMainPhone was not in
    // the list, remove has no effect.
    fun setMainPhone(newMainPhone: PhoneNumber) {
        val staff = editedStaff
        if (staff != null) {
            val currentMainPhone = staff.mainPhone
            val phoneNumbers: MutableList<PhoneNumber> = ArrayList<PhoneNumber>(staff.phoneNumbers)
            phoneNumbers.remove(newMainPhone)
            if (currentMainPhone != null) {
                phoneNumbers.add(currentMainPhone)
            }
            editedStaff = staff.copy(mainPhone = newMainPhone, phoneNumbers = phoneNumbers)
        }
    }

    fun replacePhone(oldPhone: PhoneNumber, newPhone: PhoneNumber) {
        // A main phone is replaced in place and the list is left as it is. Otherwise the new phone
        // goes through addPhone, so it lands in id order, or becomes the main phone when there is
        // no main phone and the list is now empty.
        if (editedStaff?.mainPhone == oldPhone) {
            editedStaff = editedStaff?.copy(mainPhone = newPhone)
        } else {
            removePhone(oldPhone)
            addPhone(newPhone)
        }
    }

    fun updateStaffInfos(adminStaff: AdminStaff): LiveData<Resource<AdminStaff?>?>? {
        return updateStaffInfosUseCase.updateStaffInfos(adminStaff)
    }

    // Checks, in order: the staff has no tag yet, the resolved type is one of the accepted badge
    // types, and the tag usage level allows that type. On success the staff's tag list is replaced
    // by this single tag.
    fun addBadgeTag(context: Context, tag: Tag): ActionResult? {
        val tags = editedStaff?.tags

        // When editedStaff is null, tags is null as well, so execution enters here and later
        // reaches the null tagUsage branch.
        if (tags == null || tags.isEmpty()) {
            val tagType = TagTypeResolver.getTagType(tag.radioId)
            if (isValidBadgeType(tagType)) {

                when (editedStaff?.tagUsage) {
                    is Level.LowLevel -> return ActionResult.failure(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_STAFF_CONFIGURED_WITHOUT_BADGE))
                    is Level.MidLevel ->
                        if (tagType == 2938) {
                        // The stored tag carries the resolved type, not the type it arrived with.
                        editedStaff = editedStaff?.copy(tags = listOf(tag.copy(type =  tagType)))
                        return ActionResult.success()
                    }
                    is Level.HighLevel ->
                        if (tagType == 2933 || tagType == 2943) {
                            editedStaff = editedStaff?.copy(tags = listOf(tag.copy(type =  tagType)))
                            return ActionResult.success()
                        }
                    null -> return ActionResult.failure(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_ERROR_ADDING_BADGE))
                }


                // Reached when the level allows only other types, for example MidLevel with type
                // 2933, or HighLevel with 2938.
                return ActionResult.failure(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_INVALID_BADGE_TYPE))

            } else {
                return ActionResult.failure(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_INVALID_BADGE_TYPE))
            }

        } else {
            // A second badge is refused; the existing tag must first be taken out with removeTag.
            return ActionResult.failure(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_ONLY_ONE_BADGE_PER_STAFF))

        }

    }

    /**
     * Retrieves the current NFC tag scanned by the user.
     *
     * Returns:
     * MutableLiveData<Tag> - the current NFC tag as a MutableLiveData object.
     */
    val currentNfcTag: MutableLiveData<Tag>
        get() = getCurrentNfcTagUseCase.getNfcEventStatus()

    fun updateStaffRoles(adminStaff: AdminStaff): LiveData<Resource<MutableList<Role?>?>?>? {
        return updateStaffRolesUseCase.updateStaffRoles(adminStaff)
    }

    fun getAccessRights(adminStaff: AdminStaff): LiveData<Resource<MutableList<AccessRight?>?>?>? {
        return getStaffAccessRightsUseCase.getStaffAccessRights(adminStaff.id)
    }

    fun updateStaffTags(adminStaff: AdminStaff): LiveData<Resource<PersonTag?>?>? {
        return updateStaffTagsUseCase.updateStaffTags(adminStaff)
    }

    fun getStaffTags(adminStaff: AdminStaff): LiveData<Resource<PersonTag?>?>? {
        return getStaffTagsUseCase.getStaffTags(adminStaff.id)
    }

    fun getAdminStaff(id: Int): LiveData<Resource<AdminStaff?>?>? {
        return getAdminStaffUseCase.getAdminStaff(id)
    }

    // Kept only in memory in this view model and read and written through the two accessors below.
    private var pendingText: String? = null

    fun getPendingTextValue(): String? {
        return pendingText;
    }

    fun setPendingTextValue(text: String?) {
        pendingText = text
    }

    fun getPreferenceTagCount(): Int {
        return preferencesRepository.loginAttempts
    }

    // If the removed phone is the main phone, the main phone is cleared and the first secondary
    // phone is promoted. That list is captured before clearing, so with main A and list [B, C],
    // removing A gives main B and list [C], because setMainPhone finds no previous main phone to
    // add back.
    fun removePhone(phoneNumber: PhoneNumber) {
        val phoneNumbers = editedStaff?.phoneNumbers
        val mainPhone = editedStaff?.mainPhone
        if (mainPhone == phoneNumber) {
            editedStaff = editedStaff?.copy(mainPhone = null)
            if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
                setMainPhone(phoneNumbers[0])
            }
        } else if (phoneNumbers != null) {
            // remove drops only the first element equal to phoneNumber; if there is none, an
            // unchanged copy is stored.
            val remainingPhones: MutableList<PhoneNumber> = ArrayList<PhoneNumber>(phoneNumbers)
            remainingPhones.remove(phoneNumber)
            editedStaff = editedStaff?.copy(phoneNumbers = remainingPhones)
        }
    }

    fun createStaff(adminStaff: AdminStaff): LiveData<Resource<AdminStaff?>?>? {
        return createStaffUseCase.createStaff(adminStaff)
    }

    fun clearEditedStaffTag() {
        // Resets the picture id to -1 and the URL to an empty string, then calls the inherited
        // clearFiles.
        editedStaff = editedStaff?.copy(pictureId = -1, pictureUrl = "")
        clearFiles()
    }

    fun getStaffRoles(id: Int): LiveData<Resource<MutableList<Role?>?>?>? {
        return getStaffRolesUseCase.getStaffRoles(id)
    }

    fun getStaffInfos(id: Int): LiveData<Resource<AdminStaff?>?>? {
        return getStaffInfosUseCase.getStaffInfos(id)
    }

    fun getTagByUidLiveData(uid: String): LiveData<Resource<Tag>> {
        return getTagByUidUseCase.getTagByUid(uid)
    }

    fun getModifiedLiveData(): MutableLiveData<Boolean?> {
        return modifiedLiveData
    }

    fun getIsModified(): Boolean {
        return isModified
    }

    fun setModified(modified: Boolean) {
        isModified = modified
    }

    // Returns true only when an equal tag was found and removed; otherwise editedStaff is left
    // untouched.
    fun removeTag(tag: Tag): Boolean {
        val tags = editedStaff?.tags
        var wasModified = false
        if (tags != null) {
            val remainingTags = tags.toMutableList()
            if (remainingTags.contains(tag)) {
                remainingTags.remove(tag)
                editedStaff = editedStaff?.copy(tags = remainingTags)
                wasModified = true
            }
        }
        return wasModified
    }

    fun postTitle() {
        titleLiveData.postValue(buildTitle())
    }

    fun setAccessRights(list: MutableList<AccessRight?>) {
        // Null entries are dropped. setAccessRightsList below does the same.
        editedStaff = editedStaff?.copy(accessRight = list.filterNotNull())
    }

    fun setAdminFlag(canEscort: Boolean) {
        editedStaff = editedStaff?.copy(canEscort = canEscort)
    }

    fun setDisplayName(displayName: String) {
        editedStaff = editedStaff?.copy(name = displayName)
    }

    fun setEmail(email: String) {
        editedStaff = editedStaff?.copy(email = email)
    }

    fun setFullName(firstName: String, lastName: String) {
        editedStaff = editedStaff?.copy(firstName = firstName, lastName = lastName)
        // The title depends on these names, so it is posted again after every name change.
        postTitle()
    }

    fun setFunction(function: String) {
        editedStaff = editedStaff?.copy(function = function)
    }

    fun setAccessRightsList(accessRights: MutableList<AccessRight?>) {
        editedStaff = editedStaff?.copy(accessRight = accessRights.filterNotNull())
    }

    fun setPassword(password: String) {
        editedStaff = editedStaff?.copy(password = password)
    }

    // Despite the method name, the value is stored as the picture id.
    fun setStaffId(pictureId: Int) {
        editedStaff = editedStaff?.copy(pictureId = pictureId)
    }

    fun setPictureUri(uri: String) {
        editedStaff = editedStaff?.copy(pictureUrl = uri)
    }

    fun setActive(realtimeLocalization: Boolean) {
        editedStaff = this.editedStaff?.copy(realTimeLocalization = realtimeLocalization)
    }

    fun setRoles(roles: MutableList<Role?>) {
        editedStaff = editedStaff?.copy(roles = roles.filterNotNull())
    }

    fun setTagUsage(tagUsage: Level) {
        editedStaff = editedStaff?.copy(tagUsage = tagUsage)
    }

    fun getIsFirstRun(): Boolean {
        return preferencesRepository.isSiteActive
    }

    fun getIsSecureModeOn(): Boolean {
        return preferencesRepository.isPremium
    }

    fun getUsedRoles(): LiveData<Resource<List<Role>>> {
        return getUsedRolesUseCase.getRoles()
    }

    fun hasRight(rightId: Int): LiveData<Boolean> {
        return hasRightUseCase.hasRight(rightId)
    }

    fun getIsAdminSetupComplete(): Boolean {
        // True only when both names are non-null and non-empty; with no staff set it is false.
        return editedStaff?.firstName?.isNotEmpty() == true && editedStaff?.lastName?.isNotEmpty() == true
    }

    fun getIsNameEmpty(): Boolean {
        // When email is null, or no staff member is being edited, false is returned. An empty
        // email returns true without calling the validator.
        val email: CharSequence = editedStaff?.email ?: return false
        return email.isEmpty() || EmailValidator.isValidEmail(email)
    }

    fun getIsEmailEmpty(): Boolean {
        // True only when a password exists and is empty; a null staff or a null password gives
        // false.
        return editedStaff?.password?.isEmpty() == true
    }

    fun getIsPhoneValid(): Boolean {
        // Needs at least six characters: a five-character password, a null password or no staff
        // all give false.
        return (editedStaff?.password?.length ?: 0) >= 6
    }

    fun updateAccessRights(adminStaff: AdminStaff): LiveData<Resource<MutableList<AccessRight?>?>?>? {
        return updateStaffAccessRightsUseCase.updateStaffAccessRights(adminStaff)
    }

    fun updateAdminStaffInfos(adminStaff: AdminStaff): LiveData<Resource<Void?>?>? {
        // The id comes from editedStaff, not from the argument, and is -1 when no staff is being
        // edited; the same holds for updateAdminStaffSettings.
        return updateAdminStaffInfosUseCase.updateAdminStaffInfos(editedStaff?.id ?: -1, adminStaff)
    }

    fun updateAdminStaffSettings(adminStaff: AdminStaff): LiveData<Resource<Void?>?>? {
        return updateAdminStaffSettingsUseCase.updateAdminStaffSettings(
            editedStaff?.id ?: -1,
            adminStaff
        )
    }

    // Orders phone numbers by ascending id; addPhone uses it to keep the secondary list sorted.
    class PhoneNumberComparator : Comparator<PhoneNumber> {
        /**
         * Compares two phone numbers based on their IDs.
         *
         * ------------ Basic explanation of returns --------------
         * Returns a negative integer, zero, or a positive integer value as the first argument
         * is less than, equal to, or greater than the second, respectively.
         */
        override fun compare(phone1: PhoneNumber, phone2: PhoneNumber): Int {
            return compareValues(phone1.id, phone2.id)
        }
    }

    // Tag types that are accepted as staff badges
    private fun isValidBadgeType(tagType: Int): Boolean {
        // The full set of accepted badge types; addBadgeTag narrows it further by tag usage level.
        val intArrayOf = intArrayOf(2933, 2938, 2943)
        return intArrayOf.contains(tagType)
    }
}
