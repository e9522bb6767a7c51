/*
 * Holds the actuator being edited as one nullable AdminActuator value, and every setter replaces
 * it with a modified copy. While it is null, those setters leave it null. Most other methods pass
 * calls straight to injected use cases or view models and return their results unchanged. Tag
 * handling carries the real logic. addTag checks ownership, duplicates and badge type before it
 * appends a tag. removeTag drops a tag and, if that tag was the main one, promotes the first
 * remaining tag that qualifies. Both rely on resolveTagId, which reads the current adminActuator,
 * so the moment it is called decides which tag list and main id it sees.
 */
package ui.alarm.actuator

import actuator.AdminActuator
import actuator.AdminActuatorBaseInfo
import actuator.AdminActuatorTags
import android.content.Context
import androidx.lifecycle.LiveData
import app.contacts.actions.GetNfcEventStatusUseCase
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.GroupListViewModel
import app.contacts.actions.LocationSearchByIdViewModel
import app.contacts.actions.LocationSearchViewModel2
import app.contacts.actions.LocationSetupViewModel
import app.contacts.actions.NfcEventViewModel2
import app.contacts.actions.TagViewModel
import app.logging.TagTypeResolver
import app.model2.AlarmSettings
import app.model2.Group
import app.model2.Location
import app.model2.Tag
import app.repository2.ContactRepository
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.ui.PhotoViewModel
import usecases.ArchiveActuatorUseCase
import usecases.CreateActuatorUseCase
import usecases.GetActuatorUseCase
import usecases.GetTagsUseCase
import usecases.UpdateBaseInfoUseCase
import usecases.UpdateGroupsUseCase
import usecases.UpdateLocationUseCase
import usecases.UpdateTagsUseCase
import ch.nornetor.smartalarmv2.R
import core.result.ActionResult
import core.result.Resource

/**
 * The last three constructor parameters are not stored as properties; they are only passed up to
 * PhotoViewModel.
 */
class AdminActuatorViewModel(
    private val alarmSettingsRepository: ContactRepository,
    private val createActuator: CreateActuatorUseCase,
    private val getActuator: GetActuatorUseCase,
    private val updateGroups: UpdateGroupsUseCase,
    private val updateLocation: UpdateLocationUseCase,
    private val updateBaseInfo: UpdateBaseInfoUseCase,
    private val getTags: GetTagsUseCase,
    private val updateTags: UpdateTagsUseCase,
    private val getCurrentNfcTag: GetNfcEventStatusUseCase,
    private val getTagByUid: TagViewModel,
    private val getLocation: LocationSetupViewModel,
    private val getGroups: GroupListViewModel,
    private val archiveActuator: ArchiveActuatorUseCase,
    private val getLocations: LocationSearchViewModel2,
    private val getAvailableRooms: LocationSearchByIdViewModel,
    private val preferencesRepository: PreferenceStore,
    private val getAlarmSourceToastInfoByUidUseCase: NfcEventViewModel2,
    enumRepository: LocalStorageRepository,
    nameExistsUseCase: GetPersonByNameUseCase,
    pictureRepository: PictureRepository
    ): PhotoViewModel(pictureRepository, enumRepository, nameExistsUseCase) {

    // The screens read and write the actuator being edited as a property.
    @get:JvmName("adminActuator")
    @set:JvmName("adminActuator")
    var adminActuator: AdminActuator? = null

    /**
     * Picks the main tag id by checking the actuator's current main tag before the given tag.
     */
    private fun resolveTagId(tag: Tag): Int {
        val tags = this.adminActuator?.tags ?: emptyList()
        val mainTagId = this.adminActuator?.mainTagId ?: -1

        // A positive main id is kept only while a tag with that id is still listed. For example,
        // mainTagId 5 with a listed tag of id 5 returns 5, whatever tag is passed in.
        if (mainTagId > 0) {
            val isTagPresent = tags.any { it.id == mainTagId }
            if (isTagPresent) return mainTagId
        }

        // Otherwise the passed tag becomes main only if isKnownTagType accepts it; -1 stands for
        // no main tag.
        return if (isKnownTagType(tag)) tag.id else -1
    }

    // Badge types that may be attached to an actuator
    private fun isValidBadgeType(tagType: Int) = tagType in intArrayOf(2940, 2939)

    // Whether the tag may serve as the actuator's main tag
    fun isKnownTagType(tag: Tag): Boolean = (tag.type == 2930
            || tag.type == 2943
            || tag.alarmType == 2505)


    fun createAdminActuator(adminActuator: AdminActuator) = createActuator(adminActuator)

    fun getActuatorById(id: Int) = getActuator(id)

    /**
     * The property's JVM accessors are renamed, so this function and setAdminActuator do not clash
     * with them.
     */
    fun getAdminActuator() = adminActuator

    fun getAlarmSourceToastInfo(uid: String) = getAlarmSourceToastInfoByUidUseCase.getNfcEvent(uid)

    fun getCurrentNfcTag() = getCurrentNfcTag.getNfcEventStatus()

    fun getGroups() = getGroups.getGroups()

    fun getAvailableLocations(roomLocationId: Int?): LiveData<Resource<List<Location>>> {
        // When the preference flag is on, rooms are searched by the given room location id;
        // otherwise a plain location search runs.
        return if (preferencesRepository.isEnabledFlag) getAvailableRooms.searchLocationsById("", roomLocationId) else getLocations.searchLocations("")
    }

    fun getAlarmTitle(alarmType: Int): String {
        val alarmTypeName: AlarmSettings? = alarmSettingsRepository.getContact(alarmType)
        // Uses the repository's name for the alarm type, falling back to the base class's enum
        // label when no entry is returned.
        return alarmTypeName?.name ?: getEnumLabel(alarmType)
    }

    fun getTagByUid(uid: String) = getTagByUid.getTagByUid(uid)

    fun getActuatorTags(id: Int) = getTags(id)

    fun resetAdminActuator() {
        // Resets state to -1 and clears the picture URI on the edited actuator, then clears the
        // files held by the base class.
        adminActuator = adminActuator?.copy(
            state = -1,
            pictureUri = ""
        )
        clearFiles()
    }

    fun removeTag(tag: Tag): Boolean {
        // The tag list is copied into a new mutable list, edited, and then stored back through
        // copy.
        val tags = adminActuator?.tags?.toMutableList()
        return tags?.let {
            when {
                // Returns false when the tag is not listed, and also (via the elvis) when the
                // actuator or its tag list is null.
                !it.contains(tag) -> false
                else -> {
                    it.remove(tag)
                    val tagId = tag.id
                    val updatedTagIdActuator = getAdminActuator()
                    if (tagId == updatedTagIdActuator?.mainTagId) {
                        // The main tag was removed: take the first remaining tag that qualifies
                        setAdminActuator(updatedTagIdActuator?.copy(tags = it, mainTagId = -1))
                        // mainTagId was just set to -1, so resolveTagId skips its main-tag check
                        // and judges each remaining tag only by isKnownTagType. The first tag it
                        // accepts becomes main, and the method returns true at once.
                        it.forEach { remainingTag ->
                            val resolvedTagId = resolveTagId(remainingTag)
                            if (resolvedTagId == -1) return@forEach
                            setAdminActuator(getAdminActuator()?.copy(mainTagId = resolvedTagId))
                            return true
                        }
                    } else {
                        setAdminActuator(updatedTagIdActuator?.copy(tags = it))
                    }
                    // Also reached when no remaining tag qualifies, which leaves mainTagId at -1.
                    true
                }
            }
        } ?: false
    }

    fun setAdminActuator(adminActuator: AdminActuator?) {
        this.adminActuator = adminActuator
    }

    /**
     * Replaces tags, main id and tag usage together, so they stay consistent with the given
     * AdminActuatorTags.
     */
    fun setAdminActuatorTags(adminActuatorTags: AdminActuatorTags) {
        adminActuator = adminActuator?.copy(
            tags = adminActuatorTags.tags,
            mainTagId = adminActuatorTags.mainTagId,
            tagUsage = adminActuatorTags.tagUsage
        )
    }

    fun setAdminActuatorGroupIds(adminActuatorGroupsIds: List<Int>) {
        adminActuator = adminActuator?.copy(groupIds = adminActuatorGroupsIds)
    }

    fun setActuatorState(selected: Int) {
        adminActuator = adminActuator?.copy(state = selected)
    }

    fun setPictureUri(uri: String) {
        adminActuator = adminActuator?.copy(pictureUri = uri)
    }

    fun setLocationId(id: Int) {
        adminActuator = adminActuator?.copy(customLocationId = id)
    }

    fun isAdvancedMode() = preferencesRepository.isPremium

    fun updateBaseInfo(id: Int, adminActuatorBaseInfo: AdminActuatorBaseInfo) = updateBaseInfo.invoke(id, adminActuatorBaseInfo)

    fun updateGroupsById(id: Int, groups: List<Group>) = updateGroups(id, groups)

    fun setActuatorType(actuatorType: Int) {
        // Writes the given value into mainTagId, the same field that resolveTagId and removeTag
        // treat as the main tag's id.
        adminActuator = adminActuator?.copy(mainTagId = actuatorType)
    }

    fun updateTags(id: Int, adminActuatorTags: AdminActuatorTags) = updateTags.invoke(id, adminActuatorTags)

    fun addTag(context: Context, tag: Tag): ActionResult {

        // A null actuator or a null tag list yields the adding-badge failure. A tag already in the
        // list falls to the final already-attributed failure.
        return adminActuator?.tags?.let { tags ->
            val tagList = tags.toMutableList()
            when {
                //If a badge is used and attributed to another owner then refuse
                tag.isUsed && tag.ownerId != adminActuator?.id -> ActionResult.factory.failure(
                    context.getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED)
                )

                // For a tag not yet listed, its radio id is mapped to a type, which
                // isValidBadgeType must accept.
                !tagList.contains(tag) -> {
                    val radioTypeId = TagTypeResolver.resolveTagType(tag.radioId)
                    val isValid = isValidBadgeType(radioTypeId)
                    if (isValid) {
                        // The stored copy carries the resolved type. resolveTagId, however,
                        // receives the original tag and reads adminActuator before it is replaced,
                        // so it sees the previous tag list and the tag's original type.
                        tagList.add(tag.copy(type = radioTypeId))
                        val tagId = resolveTagId(tag)
                        val updatedTagsActuator = getAdminActuator()?.copy(
                            tags = tagList,
                            mainTagId = tagId
                        )
                        setAdminActuator(updatedTagsActuator)
                        ActionResult.factory.success()
                    } else ActionResult.factory.failure(
                        context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_INVALID_BADGE_TYPE)
                    )
                }
                else -> ActionResult.factory.failure(
                    context.getString(R.string.TRANSLATION_NEWAPP_ERROR_TAG_ALREADY_ATTRIBUTED)
                )
            }
        } ?: ActionResult.factory.failure(
            context.getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_TAG_TOAST_ERROR_ADDING_BADGE)
        )
    }

    /**
     * Passes the call to the archive use case and leaves adminActuator unchanged.
     */
    fun archiveActuator(id: Int) = archiveActuator.invoke(id)
}
