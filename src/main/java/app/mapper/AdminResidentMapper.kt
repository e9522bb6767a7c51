/*
 * Converts admin residents between the data form, the model form and the smaller base-info and
 * settings forms. As in the contact mapper, the model keeps the main phone apart from the other
 * numbers: reading removes it from the list, while toAdminResidentBaseInfo and toAdminResidentData
 * append it back without checking any connection state. Groups, tags, smartwatches and access
 * rights go through the injected mappers.
 */
package app.mapper

import app.model.AdminResidentData
import app.model.PhoneNumberData
import app.model2.AdminResident
import app.model2.PhoneNumber
import app.model4.ResidentBaseInfo
import app.model4.ResidentSettings
import app.model5.AdminResidentBaseInfo
import app.model5.AdminResidentSettings
import app.repository2.PreferenceStore
import org.koin.core.component.KoinComponent

class AdminResidentMapper(
    private val groupMapper: GroupMapper,
    private val phoneNumbersMapper: PhoneNumberMapper,
    private val tagMapper: TagMapper,
    private val smartwatchMapper: SmartwatchMapper,
    private val accessRightMapper: AccessRightMapper,
    private val preferencesRepository: PreferenceStore
) : KoinComponent {

    fun toAdminResident(adminResidentData: AdminResidentData): AdminResident {
        // The picture URL is the stored accessToken string followed by the relative path, and it
        // is kept only when that path is non-empty.
        val pictureUrl = preferencesRepository.accessToken + adminResidentData.pictureUrl
        val phoneNumbers: MutableList<PhoneNumberData> = adminResidentData.phoneNumbers.toMutableList()
        // Removing the main phone from the list pairs with the append in toAdminResidentData: data
        // list [A, B] with main A becomes [B] here and [B, A] on the way back.
        if (adminResidentData.mainPhone != null)
            phoneNumbers.remove(adminResidentData.mainPhone)
        // A null access-rights list stays null, and a missing room location id becomes -1.
        return AdminResident(
            adminResidentData.id,
            adminResidentData.displayName,
            adminResidentData.firstName,
            adminResidentData.lastName,
            adminResidentData.roomName,
            adminResidentData.serviceCall,
            adminResidentData.tamperAlarm,
            adminResidentData.limitedEscort,
            adminResidentData.realTimeLocalization,
            adminResidentData.groups.map { groupMapper.toGroup(it) },
            adminResidentData.groupIds,
            phoneNumbersMapper.toPhoneNumber(adminResidentData.mainPhone),
            phoneNumbersMapper.toPhoneNumbers(phoneNumbers) ?: listOf(),
            adminResidentData.mainTagId,
            adminResidentData.tags.map { tagMapper.toTag(it) },
            adminResidentData.smartwatches.map { smartwatchMapper.toSmartwatch(it) },
            adminResidentData.accessRights?.map { accessRightMapper.toAccessRight(it) },
            adminResidentData.pictureId,
            if (adminResidentData.pictureUrl.isEmpty()) "" else pictureUrl,
            adminResidentData.roomLocationId ?: -1
        )
    }

    /**
     * Builds the base info in model form; the main phone, when present, is appended to the end of
     * the list and is also kept in its own field.
     */
    fun toAdminResidentBaseInfo(adminResident: AdminResident): AdminResidentBaseInfo {
        val phoneNumbers: MutableList<PhoneNumber> = adminResident.phoneNumbers.toMutableList()
        if (adminResident.mainPhone != null)
            phoneNumbers.add(adminResident.mainPhone)
        return AdminResidentBaseInfo(
            adminResident.name,
            adminResident.pictureId,
            adminResident.firstName,
            adminResident.lastName,
            adminResident.roomName ?: "",
            phoneNumbers,
            adminResident.mainPhone,
            adminResident.roomLocationId
            )
    }

    /**
     * Converts base info from model types to data types field by field, including each phone
     * number and the main phone.
     */
    fun toResidentBaseInfo(adminResidentBaseInfo: AdminResidentBaseInfo): ResidentBaseInfo = ResidentBaseInfo(
        adminResidentBaseInfo.name,
        adminResidentBaseInfo.pictureId,
        adminResidentBaseInfo.firstName,
        adminResidentBaseInfo.lastName,
        adminResidentBaseInfo.roomName,
        adminResidentBaseInfo.phoneNumbers.map { phoneNumbersMapper.toPhoneNumberData(it) },
        phoneNumbersMapper.toPhoneNumberData(adminResidentBaseInfo.mainPhone),
        adminResidentBaseInfo.roomLocationId
    )

    /**
     * Copies the four flags, in the same order, into the settings form.
     */
    fun toAdminResidentSettings(adminResident: AdminResident): AdminResidentSettings = AdminResidentSettings(
        adminResident.isServiceCall,
        adminResident.isTamperAlarm,
        adminResident.isLimitedEscort,
        adminResident.isRealTimeLocalization
    )

    /**
     * Passes the four settings flags through unchanged to the data-side settings type.
     */
    fun toResidentSettings(adminResidentSettings: AdminResidentSettings): ResidentSettings = ResidentSettings(
        adminResidentSettings.serviceCall,
        adminResidentSettings.tamperAlarm,
        adminResidentSettings.limitedEscort,
        adminResidentSettings.realTimeLocalization,
    )

    /**
     * The list sent always ends with the main phone when one exists, and entries that convert to
     * null are dropped; a null access-right list stays null and a null room name becomes an empty
     * string.
     */
    fun toAdminResidentData(adminResident: AdminResident): AdminResidentData {
        val phoneNumbers: MutableList<PhoneNumber> = adminResident.phoneNumbers.toMutableList()
        adminResident.mainPhone?.let{phoneNumbers.add(it)}
        return AdminResidentData(
            adminResident.id,
            adminResident.firstName,
            adminResident.lastName,
            adminResident.name,
            adminResident.roomName ?: "",
            adminResident.isServiceCall,
            adminResident.isTamperAlarm,
            adminResident.isLimitedEscort,
            adminResident.isRealTimeLocalization,
            adminResident.groups.map { groupMapper.toGroupData(it) },
            adminResident.groupIds,
            phoneNumbersMapper.toPhoneNumberData(adminResident.mainPhone),
            phoneNumbers.mapNotNull { phoneNumbersMapper.toPhoneNumberData(it) },
            adminResident.mainTagId,
            adminResident.tags.map { tagMapper.toTagData(it) },
            adminResident.smartwatches.map { smartwatchMapper.toSmartwatchData(it) },
            adminResident.accessRight?.map { accessRightMapper.toAccessRightData(it) },
            adminResident.pictureId,
            adminResident.pictureUrl,
            adminResident.roomLocationId
        )
    }
}
