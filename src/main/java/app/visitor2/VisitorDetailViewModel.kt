/*
 * Holds the admin visitor being edited in one nullable field; the field setters apply copy to it,
 * so they change nothing while no visitor has been set. Phone edits keep one main phone apart from
 * the rest of the numbers, and addPhone, removePhone, replacePhone and changeMainPhone call one
 * another to move numbers into and out of that slot. Name changes fill a template from the session
 * settings, whose result is posted to messageLiveData. A badge is accepted only when none is set
 * and its resolved type is one of two codes. The remaining methods forward the visitor or its id
 * to injected use cases and return their LiveData unchanged.
 */
package app.visitor2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contacts.actions.GetNfcEventStatusUseCase
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.NfcEventViewModel2
import app.contacts.actions.ResidentSearchViewModel
import app.contacts.actions.TagViewModel
import app.logging.TagTypeResolver
import app.model2.AccessRight
import app.model2.AdminVisitor
import app.model2.AlarmSourceToastInfo
import app.model2.PersonTag
import app.model2.PhoneNumber
import app.model2.Resident
import app.model2.Tag
import app.model2.Visitor
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.repository2.SessionInfo
import app.ui.PhotoViewModel
import app.visitor.DeleteVisitorUseCase
import app.visitor.DismissVisitorUseCase
import app.visitor.GetAdminVisitorByIdUseCase
import app.visitor.GetAdminVisitorListUseCase
import app.visitor.GetAdminVisitorUseCase
import app.visitor.GetVisitorAccessUseCase
import app.visitor.GetVisitorDetailUseCase
import app.visitor.GetVisitorListUseCase
import app.visitor.GetVisitorStatusUseCase
import app.visitor.GetVisitorUseCase
import app.visitor.RemoveVisitorUseCase
import app.visitor.UpdateVisitorUseCase
import ch.nornetor.smartalarmv2.R
import core.result.ActionResult
import core.result.Resource
import resident.access.AccessRightsUseCase

class VisitorDetailViewModel(
    private val getVisitorInfosUseCase: GetVisitorDetailUseCase,
    private val updateVisitorInfosUseCase: UpdateVisitorUseCase,
    private val getTagByUidUseCase: TagViewModel,
    private val getCurrentNfcTagUseCase: GetNfcEventStatusUseCase,
    private val getDefaultAccessRightsUseCase: AccessRightsUseCase,
    private val getAdminVisitorUseCase: GetAdminVisitorByIdUseCase,
    private val createVisitorUseCase: GetAdminVisitorUseCase,
    private val getVisitorTagsUseCase: GetVisitorAccessUseCase,
    private val updateVisitorTagsUseCase: GetVisitorStatusUseCase,
    private val getVisitorAccessUseCase: GetVisitorListUseCase,
    private val updateVisitorAccessUseCase: GetAdminVisitorListUseCase,
    private val archiveVisitorUseCase: GetVisitorUseCase,
    private val getAllResidentsUseCase: ResidentSearchViewModel,
    private val updateVisitorBaseInfoUseCase: DeleteVisitorUseCase,
    private val updateVisitorSettingsUseCase: RemoveVisitorUseCase,
    private val updateVisitorVisitedResidentsUseCase: DismissVisitorUseCase,
    pictureRepository: PictureRepository,
    enumRepository: LocalStorageRepository,
    private val generalSettingRepository: SessionInfo,
    private val preferencesRepository: PreferenceStore,
    private val hasRightUseCase: HasRightUseCase,
    private val getAlarmSourceToastInfoByUidUseCase: NfcEventViewModel2,
    nameExistsUseCase: GetPersonByNameUseCase
) : PhotoViewModel(pictureRepository, enumRepository, nameExistsUseCase) {
    // The single edit state behind getVisitor, setVisitor and the visitor property; it is replaced
    // by copies, never changed in place.
    private var currentVisitor: AdminVisitor? = null
    var draftName: String? = null
    // Receives the filled-in names template each time publishMessage runs, including the run from
    // setFullName.
    val messageLiveData = MutableLiveData<String?>()
    val successLiveData = MutableLiveData<Boolean>()

    // Fills the first and last name placeholders of the configured template with the visitor's names
    private fun formatTemplate(): String {
        // The template comes from sessionDevice; with no visitor set, empty names are still passed
        // to applyNameFormat rather than the substitution being skipped.
        var format = generalSettingRepository.sessionDevice
        // Matches a token such as %f3, %F7 or %fx; find takes only the first match, but replace
        // swaps every copy of that exact text, so in "%f2 %f2 %f3" both %f2 tokens are filled and
        // %f3 is left as it is.
        val firstNamePattern = Regex("%[fF][\\dx]")
        var residentMatch = firstNamePattern.find(format)
        if (residentMatch != null) {
            val oldValue = residentMatch.value
            val newValue = applyNameFormat(oldValue, currentVisitor?.firstName ?: "")
            format = format.replace(oldValue, newValue, false)
        }

        // Runs on the template already rewritten for the first name, with the same first-match
        // rule for tokens such as %L1 or %lx.
        val lastNamePattern = Regex("%[lL][\\dx]")
        residentMatch = lastNamePattern.find(format)
        if (residentMatch != null) {
            val oldValue = residentMatch.value
            val newValue = applyNameFormat(oldValue, currentVisitor?.lastName ?: "")
            format = format.replace(oldValue, newValue, false)
        }
        return format
    }

    private fun isValidBadgeType(radioIdTagType: Int): Boolean {
        // Only these two resolved tag types count as badges; assignBadge refuses any other value.
        return radioIdTagType == 2933 || radioIdTagType == 2943
    }

    fun publishMessage() {
        // Uses setValue, so the call must be made on the main thread.
        messageLiveData.value = formatTemplate()
    }

    fun archiveVisitor(adminVisitor: AdminVisitor): LiveData<Resource<Visitor>> {
        // Passes only the visitor's id and returns the use case's LiveData untouched; like the
        // other forwarding methods here, it never writes the result back into currentVisitor.
        return archiveVisitorUseCase.getVisitor(adminVisitor.id)
    }

    fun createVisitor(adminVisitor: AdminVisitor): LiveData<Resource<AdminVisitor>> {
        return createVisitorUseCase.getAdminVisitor(adminVisitor)
    }

    fun replacePhone(oldPhone: PhoneNumber, newPhone: PhoneNumber) {
        // When the old number is the main phone, it is swapped in place. Otherwise it is dropped
        // from the list, and the new number goes through addPhone, which re-sorts the list by id.
        if (currentVisitor?.mainPhone == oldPhone) {
            currentVisitor = currentVisitor?.copy(mainPhone = newPhone)
        } else {
            removePhone(oldPhone)
            addPhone(newPhone)
        }
    }

    fun getVisitor(): AdminVisitor? {
        return currentVisitor
    }

    // The screens read and write the visitor being edited as a property.
    @get:JvmName("visitor")
    @set:JvmName("visitor")
    var visitor: AdminVisitor?
        get() = currentVisitor
        set(value) {
            currentVisitor = value
        }

    fun getVisitorAccess(adminVisitor: AdminVisitor): LiveData<Resource<List<AccessRight>>> {
        return getVisitorAccessUseCase.getVisitorList(adminVisitor.id)
    }

    fun getVisitorById(id: Int): LiveData<Resource<AdminVisitor>> {
        return getAdminVisitorUseCase.getAdminVisitorById(id)
    }

    fun getAlarmSourceToastInfo(uid: String): LiveData<Resource<AlarmSourceToastInfo>> {
        return getAlarmSourceToastInfoByUidUseCase.getNfcEvent(uid)
    }

    val allResidents: LiveData<Resource<List<Resident>>>
        get() = getAllResidentsUseCase.searchResidents(null)

    val currentNfcTag: MutableLiveData<Tag>
        get() = getCurrentNfcTagUseCase.getNfcEventStatus()

    val defaultAccessRights: LiveData<Resource<List<AccessRight>>>
        get() = getDefaultAccessRightsUseCase.fetchAccessRights()

    fun getTagByUid(uid: String): LiveData<Resource<Tag>> {
        return getTagByUidUseCase.getTagByUid(uid)
    }

    fun getVisitorTags(adminVisitor: AdminVisitor): LiveData<Resource<PersonTag>> {
        return getVisitorTagsUseCase.getVisitorAccess(adminVisitor.id)
    }

    fun getVisitorInfos(id: Int): LiveData<Resource<AdminVisitor>> {
        return getVisitorInfosUseCase.getVisitorDetail(id)
    }

    fun hasRight(rightId: Int): LiveData<Boolean> {
        return hasRightUseCase.hasRight(rightId)
    }

    fun removePhone(phoneNumber: PhoneNumber) {
        val phoneNumbers = currentVisitor?.phoneNumbers
        // Removing the main phone promotes the first number in the list. For main A and list [B,
        // C], changeMainPhone(B) leaves main B and list [C]; because main was cleared first, no
        // old main is pushed back into the list.
        if (currentVisitor?.mainPhone == phoneNumber) {
            currentVisitor = currentVisitor?.copy(mainPhone = null)
            if (!phoneNumbers.isNullOrEmpty()) {
                changeMainPhone(phoneNumbers.first())
            }
        } else if (phoneNumbers != null) {
            val updatedList = phoneNumbers.toMutableList()
            updatedList.remove(phoneNumber)
            setVisitor(getVisitor()?.copy(phoneNumbers = updatedList))
        }
    }

    fun resetFlags() {
        // Clearing the tag lets assignBadge accept a new badge, since it refuses while one is set.
        currentVisitor = currentVisitor?.copy(tag = null)
    }

    fun resetVisitor() {
        // Clears the visitor's picture fields, and calls clearFiles even when no visitor is set.
        currentVisitor = currentVisitor?.copy(pictureUrl = "", pictureId = -1)
        clearFiles()
    }

    // Tells the view model that the flow ended on its success screen: the picture files it left
    // are dropped, as resetVisitor drops them.
    fun notifyArchived() {
        clearFiles()
    }

    fun setTempAccessRights(list: List<AccessRight>) {
        currentVisitor = currentVisitor?.copy(accessRight = list)
    }

    fun setActive(active: Boolean) {
        currentVisitor = currentVisitor?.copy(canEscort = active)
    }

    fun setDisplayName(displayName: String) {
        currentVisitor = currentVisitor?.copy(name = displayName)
    }

    fun setFullName(firstName: String, lastName: String) {
        currentVisitor = currentVisitor?.copy(firstName = firstName, lastName = lastName)
        // Republishes the template so messageLiveData follows the new names.
        publishMessage()
    }

    fun setAccessRights(accessRights: List<AccessRight>) {
        currentVisitor = currentVisitor?.copy(accessRight = accessRights)
    }

    fun setTagType(tagType: Int) {
        currentVisitor = currentVisitor?.copy(pictureId = tagType)
    }

    fun setPictureUri(uri: String) {
        currentVisitor = currentVisitor?.copy(pictureUrl = uri)
    }

    fun setEnabled(enabled: Boolean) {
        currentVisitor = currentVisitor?.copy(realTimeLocalization = enabled)
    }

    fun setVisitor(visitor: AdminVisitor?) {
        currentVisitor = visitor
    }

    val isOptionXEnabled: Boolean
        get() = preferencesRepository.isSiteActive

    fun isOptionYEnabled(): Boolean =
        preferencesRepository.isPremium

    fun getAccessRights(adminVisitor: AdminVisitor): LiveData<Resource<List<AccessRight>>> {
        return updateVisitorAccessUseCase.getAdminVisitorList(adminVisitor)
    }

    fun changeMainPhone(newMainPhone: PhoneNumber) {
        // The chosen number leaves the list, and the previous main, if any, is appended at the end
        // without re-sorting. Main A with list [B, C] and C chosen gives main C and list [B, A]. A
        // number not in the list still becomes main.
        val oldMainPhone = currentVisitor?.mainPhone
        val updatedList = currentVisitor?.phoneNumbers?.toMutableList()
        updatedList?.remove(newMainPhone)
        if (oldMainPhone != null) {
            updatedList?.add(oldMainPhone)
        }

        // Nothing is written while no visitor is set; a visitor whose list is null ends with an
        // empty list.
        currentVisitor?.let { visitor ->
            setVisitor(
                visitor.copy(
                    mainPhone = newMainPhone,
                    phoneNumbers = updatedList ?: emptyList()
                )
            )
        }
    }

    fun updateVisitorTags(adminVisitor: AdminVisitor): LiveData<Resource<PersonTag>> {
        return updateVisitorTagsUseCase.getVisitorStatus(adminVisitor)
    }

    fun updateVisitorBaseInfo(adminVisitor: AdminVisitor): LiveData<Resource<Void>> {
        return updateVisitorBaseInfoUseCase.deleteVisitor(adminVisitor)
    }

    fun updateVisitorInfos(adminVisitor: AdminVisitor): LiveData<Resource<AdminVisitor>> {
        return updateVisitorInfosUseCase.updateVisitor(adminVisitor)
    }

    fun updateVisitorSettings(adminVisitor: AdminVisitor): LiveData<Resource<Void>> {
        return updateVisitorSettingsUseCase.removeVisitor(adminVisitor)
    }

    fun updateVisitorVisitedResidents(adminVisitor: AdminVisitor): LiveData<Resource<Void>> {
        return updateVisitorVisitedResidentsUseCase.dismissVisitor(adminVisitor)
    }

    val isPictureEnabled: Boolean
        get() = preferencesRepository.isFirstRun

    fun hasValidNames(): Boolean {
        // Both names must be non-empty; with no visitor set both reads are null, so the result is
        // false.
        return !currentVisitor?.firstName.isNullOrEmpty() && !currentVisitor?.lastName.isNullOrEmpty()
    }

    fun addPhone(phoneNumber: PhoneNumber) {
        val phoneNumbers = currentVisitor?.phoneNumbers
        // Does nothing when the visitor or its phone list is null.
        phoneNumbers?.let { existingList ->
            // The first phone added to a visitor without phones becomes the main phone
            val updatedVisitor = if (getVisitor()?.mainPhone == null && getVisitor()?.phoneNumbers?.isEmpty() == true) {
                getVisitor()?.copy(mainPhone = phoneNumber)
            } else {
                // Otherwise the number joins the list, which is re-sorted by ascending id. A
                // visitor with a main phone but an empty list, or with other numbers but no main
                // phone, takes this branch.
                val mutableList = existingList.toMutableList()
                mutableList.add(phoneNumber)
                getVisitor()?.copy(phoneNumbers = mutableList.sortedWith(PhoneNumberComparator()))
            }
            setVisitor(updatedVisitor)
        }
    }

    fun assignBadge(context: Context, tag: Tag): ActionResult {
        // A visitor holds at most one badge; a second one is refused until resetFlags clears the
        // tag.
        return if (currentVisitor?.tag != null) {
            ActionResult.factory.failure(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_ONLY_ONE_BADGE_PER_STAFF))
        } else {
            // The resolved type is stored on the copied tag, so the visitor keeps that type rather
            // than the one the scanned tag carried.
            val tagType = TagTypeResolver.getTagType(tag.radioId)
            if (isValidBadgeType(tagType)) {
                currentVisitor = currentVisitor?.copy(tag = tag.copy(type = tagType))
                ActionResult.factory.success()
            } else {
                ActionResult.factory.failure(context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_INVALID_BADGE_TYPE))
            }
        }
    }

    private class PhoneNumberComparator : Comparator<PhoneNumber> {
        override fun compare(phoneNumber1: PhoneNumber, phoneNumber2: PhoneNumber): Int {
            // Orders by id alone; phones with equal ids keep their relative order, because
            // sortedWith is stable.
            return compareValues(phoneNumber1.id, phoneNumber2.id)
        }
    }
}
