/*
 * Converts admin visitors between AdminVisitor and AdminVisitorData and builds the base-info,
 * settings and resident-list views with their outgoing data forms. Phones are handled as in the
 * staff mapper: the main phone joins the number list when sending, and its first match is removed
 * when reading. Tags and access rights go through their mappers, with a missing tag or
 * access-right list staying null. Resident ids pass through unchanged.
 */
package app.mapper

import app.admin.visitor.AdminVisitorBaseInfo
import app.admin.visitor.AdminVisitorResidentsList
import app.admin.visitor.AdminVisitorSettings
import app.admin.visitor2.AdminVisitorBaseInfoData
import app.admin.visitor2.AdminVisitorResidentsListData
import app.admin.visitor2.AdminVisitorSettingsData
import org.koin.core.component.KoinComponent
import app.model.AdminVisitorData
import app.model2.AdminVisitor
import app.repository2.PreferenceStore

/**
 * Converts admin visitors between the domain and data models, and builds the base-info, settings
 * and resident-list views. The data side reads the resident ids from PatientIds. The main phone is
 * merged into the number list when sending and split out again when reading.
 */
class AdminVisitorMapper(
    private val phoneNumbersMapper: PhoneNumberMapper,
    private val tagMapper: TagMapper,
    private val accessRightMapper: AccessRightMapper,
    private val preferencesRepository: PreferenceStore,
) : KoinComponent {

    /**
     * The main phone is appended to a copy, so adminVisitor.phoneNumbers is unchanged. Numbers
     * that toPhoneNumberData maps to null are dropped, and the main phone is also sent on its own
     * as mainPhone.
     */
    fun toAdminVisitorData(adminVisitor: AdminVisitor) = AdminVisitorData(
        id = adminVisitor.id,
        firstName = adminVisitor.firstName,
        lastName = adminVisitor.lastName,
        displayName = adminVisitor.name,
        canEscort = adminVisitor.canEscort,
        pictureId = adminVisitor.pictureId,
        realTimeLocalization = adminVisitor.realTimeLocalization,
        // The main phone is sent along with the other numbers
        phoneNumbers = adminVisitor.phoneNumbers.toMutableList().also { list ->
            adminVisitor.mainPhone?.let { list.add(it) }
        }.mapNotNull { phoneNumber ->
            phoneNumbersMapper.toPhoneNumberData(phoneNumber)
        },
        mainPhone = phoneNumbersMapper.toPhoneNumberData(adminVisitor.mainPhone),
        tag = adminVisitor.tag?.let { tagMapper.toTagData(it) },
        accessRights = adminVisitor.accessRight?.map { accessRightMapper.toAccessRightData(it) },
        pictureUrl = adminVisitor.pictureUrl,
        residentIds = adminVisitor.residentIds,
    )

    /**
     * A non-empty pictureUrl gets preferencesRepository.accessToken put in front, read at each
     * call, while an empty one stays empty. A null result from toPhoneNumbers becomes an empty
     * list.
     */
    fun toAdminVisitor(adminVisitorData: AdminVisitorData) = AdminVisitor(
        id = adminVisitorData.id,
        firstName = adminVisitorData.firstName,
        lastName = adminVisitorData.lastName,
        pictureUrl = if (adminVisitorData.pictureUrl.isEmpty()) "" else preferencesRepository.accessToken + adminVisitorData.pictureUrl,
        residentIds = adminVisitorData.residentIds,
        name = adminVisitorData.displayName,
        canEscort = adminVisitorData.canEscort,
        realTimeLocalization = adminVisitorData.realTimeLocalization,
        tag = adminVisitorData.tag?.let { tagMapper.toTag(it) },
        accessRight = adminVisitorData.accessRights?.map { accessRightMapper.toAccessRight(it) },
        mainPhone = phoneNumbersMapper.toPhoneNumber(adminVisitorData.mainPhone),
        phoneNumbers =  phoneNumbersMapper.toPhoneNumbers(adminVisitorData.phoneNumbers.toMutableList()
            .also { data -> adminVisitorData.mainPhone?.let {
                // Only the first equal entry is removed. For example, [A, M, M] with main phone M
                // gives [A, M], and with no main phone nothing is removed.
                data.remove(it)
            }}) ?: listOf(),
        pictureId = adminVisitorData.pictureId,
    )

    /**
     * Numbers mapping to null are dropped, but the main phone stays in the list as well as being
     * sent in mainPhone.
     */
    fun toBaseInfoDto(adminVisitorBaseInfo: AdminVisitorBaseInfo) =
        AdminVisitorBaseInfoData(
            name = adminVisitorBaseInfo.displayName,
            lastName = adminVisitorBaseInfo.lastName,
            firstName = adminVisitorBaseInfo.firstName,
            pictureId = adminVisitorBaseInfo.pictureId,
            phoneNumbers = adminVisitorBaseInfo.phoneNumbers.mapNotNull { phoneNumbersMapper.toPhoneNumberData(it) }.toList(),
            mainPhone = phoneNumbersMapper.toPhoneNumberData(adminVisitorBaseInfo.mainPhoneNumber),
        )

    /**
     * Unlike the staff version, names are copied with no empty-string defaults.
     */
    fun toBaseInfo(adminVisitor: AdminVisitor) = AdminVisitorBaseInfo(
        displayName = adminVisitor.name,
        lastName = adminVisitor.lastName,
        firstName = adminVisitor.firstName,
        pictureId = adminVisitor.pictureId,
        mainPhoneNumber = adminVisitor.mainPhone,
        phoneNumbers = adminVisitor.phoneNumbers.toMutableList().also { data ->
            adminVisitor.mainPhone?.let {
                // Adding to a copy lists every number in the base info and leaves the domain list
                // untouched.
                data.add(it)
            }
        }
    )

    /**
     * Only canEscort and realTimeLocalization are carried, the same two fields toSettings reads.
     */
    fun toSettingsDto(adminVisitorSettings: AdminVisitorSettings) =
        AdminVisitorSettingsData(
            canEscort = adminVisitorSettings.canEscort,
            realTimeLocalization = adminVisitorSettings.realTimeLocalization,
        )

    fun toSettings(adminVisitor: AdminVisitor) = AdminVisitorSettings(
        canEscort = adminVisitor.canEscort,
        realTimeLocalization = adminVisitor.realTimeLocalization,
    )

    /**
     * The resident-list view and its data form hold only residentIds, passed on without change in
     * both directions.
     */
    fun toResidentsListDto(adminVisitorResidentsList: AdminVisitorResidentsList) =
        AdminVisitorResidentsListData(
            residentIds = adminVisitorResidentsList.residentIds,
        )

    fun toResidentsList(adminVisitor: AdminVisitor) =
        AdminVisitorResidentsList(
            residentIds = adminVisitor.residentIds,
        )
}
