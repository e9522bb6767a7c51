/*
 * Converts admin actuator records in both directions between the admin data classes and the
 * actuator model classes, delegating tags, access rights, labels and phone numbers to the injected
 * mappers. toAdminActuator is the read side: it fills defaults for missing strings and builds the
 * picture URL from a stored preference value. toAdminActuatorData is the write side and reverses
 * the archived encoding. The base-info and tags methods convert smaller pieces of the same record.
 */
package app.mapper

import actuator.AdminActuator
import actuator.AdminActuatorBaseInfo
import actuator.AdminActuatorTags
import admin.AdminActuatorBaseInfoData
import admin.AdminActuatorData
import admin.AdminActuatorTagsData
import app.repository2.AlarmSiteRepository
import app.repository2.PreferenceStore

class AdminActuatorMapper(
    private val accessRightMapper: AccessRightMapper,
    private val labelMapper: LabelMapper,
    private val phoneNumbersMapper: PhoneNumberMapper,
    private val pictureMapper: PictureMapper,
    private val tagMapper: TagMapper,
    private val groupRepository: AlarmSiteRepository,
    private val preferencesRepository: PreferenceStore
) {
    /**
     * The fifth argument is always the constant -1 rather than a value from the input, and the two
     * room fields are passed by name.
     */
    fun toAdminActuatorBaseInfoData(adminActuatorBaseInfo: AdminActuatorBaseInfo): AdminActuatorBaseInfoData = AdminActuatorBaseInfoData(
        adminActuatorBaseInfo.id,
        adminActuatorBaseInfo.displayName,
        adminActuatorBaseInfo.pictureId,
        adminActuatorBaseInfo.description,
        -1,
        roomNumber = adminActuatorBaseInfo.roomNumber,
        roomLocationId = adminActuatorBaseInfo.roomLocationId
    )

    /**
     * Archived is encoded as 2 and active as 1, matching the check in toAdminActuator; phone
     * numbers whose conversion yields null are dropped, and a null main phone stays null.
     */
    fun toAdminActuatorData(adminActuator: AdminActuator) = AdminActuatorData(
        adminActuator.id,
        adminActuator.tags.map { tagMapper.toTagData(it) },
        adminActuator.accessRights.map { accessRightMapper.toAccessRightData(it) },
        if (adminActuator.isArchived) 2 else 1,
        adminActuator.baseLocationId,
        adminActuator.currentRoleId,
        adminActuator.name,
        adminActuator.firstName,
        adminActuator.groupIds,
        adminActuator.labels.map { labelMapper.toLabelData(it) },
        adminActuator.lastName,
        adminActuator.locationId,
        adminActuator.mainPhoneId,
        adminActuator.mainTagId,
        adminActuator.phoneNumbers.mapNotNull { phoneNumbersMapper.toPhoneNumberData(it) },
        adminActuator.pictureId,
        adminActuator.pictureUrl,
        adminActuator.isRealTimeLocation,
        adminActuator.status,
        adminActuator.type,
        adminActuator.mainPhoneNumber?.let { phoneNumbersMapper.toPhoneNumberData(it) },
        adminActuator.roomLocationId,
        adminActuator.description,
        adminActuator.roomNumber,
        adminActuator.tagUsage
    )

    /**
     * Carries only the tag list, main tag id and tag usage, with each tag converted through the
     * tag mapper.
     */
    fun toAdminActuatorTagData(adminActuatorTag: AdminActuatorTags): AdminActuatorTagsData = AdminActuatorTagsData(
        adminActuatorTag.tags.map { tagMapper.toTagData(it) },
        adminActuatorTag.mainTagId,
        adminActuatorTag.tagUsage
    )

    fun toAdminActuator(adminActuatorData: AdminActuatorData) : AdminActuator {
        // The URL is the stored accessToken string followed by the relative picture path; it is
        // computed up front but used only when that path is non-empty.
        val pictureUrl = preferencesRepository.accessToken + adminActuatorData.pictureUrl
        // Any archived value other than 2, including 1, reads as not archived, and a null first
        // name, last name, description or room number becomes an empty string.
        return AdminActuator(
            id = adminActuatorData.id,
            accessRights = adminActuatorData.accessRights.map { accessRightMapper.toAccessRight(it) },
            isArchived = adminActuatorData.archived == 2,
            baseLocationId = adminActuatorData.baseLocationId,
            currentRoleId = adminActuatorData.currentRoleId,
            name = adminActuatorData.displayName,
            firstName = adminActuatorData.firstName ?: "",
            groupIds = adminActuatorData.groupIds,
            labels = adminActuatorData.labels.map { labelMapper.toLabel(it) },
            lastName = adminActuatorData.lastName ?: "",
            locationId = adminActuatorData.locationId,
            mainPhoneId = adminActuatorData.mainPhoneId,
            mainTagId = adminActuatorData.mainTagId,
            phoneNumbers = adminActuatorData.phoneNumbers.mapNotNull { phoneNumbersMapper.toPhoneNumber(it) },
            pictureId = adminActuatorData.pictureId,
            isRealTimeLocation = adminActuatorData.realTimeLocation,
            status = adminActuatorData.status,
            type = adminActuatorData.type,
            mainPhoneNumber = adminActuatorData.mainPhoneNumber?.let { phoneNumbersMapper.toPhoneNumber(it) },
            roomLocationId = adminActuatorData.roomLocationId,
            description = adminActuatorData.description ?: "",
            roomNumber = adminActuatorData.roomNumber ?: "",
            pictureUrl = if (adminActuatorData.pictureUrl.isNullOrEmpty()) "" else pictureUrl,
            tags = adminActuatorData.tags.map { tagMapper.toTag(it) },
            tagUsage = adminActuatorData.tagUsage
        )
    }

    /**
     * Inverse of toAdminActuatorTagData, converting each tag back with the tag mapper.
     */
    fun toAdminActuatorTag(adminActuatorTagData: AdminActuatorTagsData) = AdminActuatorTags(
        adminActuatorTagData.tags.map { tagMapper.toTag(it) },
        adminActuatorTagData.mainTagId,
        adminActuatorTagData.tagUsage
    )
}
