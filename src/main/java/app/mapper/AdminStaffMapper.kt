/*
 * Converts admin staff records between the domain AdminStaff and the data AdminStaffData, and
 * builds the base-info and settings views with their outgoing data forms. Nested phones, tags,
 * roles and access rights go through the injected mappers. On the way out, the main phone is
 * appended to the number list. On the way in, its first match is removed, so a round trip keeps it
 * out of the domain list.
 */
package app.mapper

import app.admin.staff.AdminStaffBaseInfoData
import app.admin.staff.AdminStaffSettingsData
import app.admin.staff.base.AdminStaffBaseInfo
import app.admin.staff.base.AdminStaffSettings
import org.koin.core.component.KoinComponent
import app.model.AdminStaffData
import app.model2.AdminStaff
import app.repository2.PreferenceStore

class AdminStaffMapper(
    private val phoneNumbersMapper: PhoneNumberMapper,
    private val tagMapper: TagMapper,
    private val roleMapper: RoleMapper,
    private val accessRightMapper: AccessRightMapper,
    private val preferencesRepository: PreferenceStore,
) : KoinComponent {

    /**
     * Empty passwords become null. A null access-right list stays null. The main phone is appended
     * to a copy, so adminStaff.phoneNumbers is unchanged, and numbers that toPhoneNumberData maps
     * to null are dropped.
     */
    fun toAdminStaffData(adminStaff: AdminStaff) = AdminStaffData(
        id = adminStaff.id,
        firstName = adminStaff.firstName,
        lastName = adminStaff.lastName,
        password = adminStaff.password.ifEmpty { null },
        email = adminStaff.email,
        displayName = adminStaff.name,
        function = adminStaff.function,
        canEscort = adminStaff.canEscort,
        tagUsage = tagMapper.toUsageCode(adminStaff.tagUsage),
        mainTagId = adminStaff.mainTagId,
        groupIds = adminStaff.groupIds,
        realTimeLocalization = adminStaff.realTimeLocalization,
        mainPhone = phoneNumbersMapper.toPhoneNumberData(adminStaff.mainPhone),
        // The main phone is sent along with the other numbers
        phoneNumbers = adminStaff.phoneNumbers.toMutableList().also { list ->
            adminStaff.mainPhone?.let { list.add(it) }
        }.mapNotNull { phoneNumber ->
            phoneNumbersMapper.toPhoneNumberData(phoneNumber)
        },
        siteContacts = adminStaff.siteContacts,
        roles = adminStaff.roles.map { roleMapper.toRoleData(it) },
        tags = adminStaff.tags.map { tagMapper.toTagData(it) },
        accessRights = adminStaff.accessRight?.map { accessRightMapper.toAccessRightData(it) },
        pictureId = adminStaff.pictureId,
        pictureUrl = adminStaff.pictureUrl,
    )

    /**
     * The password is always set to an empty string. A non-empty pictureUrl gets
     * preferencesRepository.accessToken put in front, read at each call, while an empty one stays
     * empty. A null result from toPhoneNumbers becomes an empty list.
     */
    fun toAdminStaff(adminStaffData: AdminStaffData) = AdminStaff(
        id = adminStaffData.id,
        firstName = adminStaffData.firstName,
        lastName = adminStaffData.lastName,
        password = "",
        email = adminStaffData.email,
        name = adminStaffData.displayName,
        function = adminStaffData.function,
        canEscort = adminStaffData.canEscort,
        tagUsage = tagMapper.toUsage(adminStaffData.tagUsage),
        mainTagId = adminStaffData.mainTagId,
        groupIds = adminStaffData.groupIds,
        realTimeLocalization = adminStaffData.realTimeLocalization,
        mainPhone = phoneNumbersMapper.toPhoneNumber(adminStaffData.mainPhone),
        phoneNumbers = phoneNumbersMapper.toPhoneNumbers(adminStaffData.phoneNumbers.toMutableList()
            .also { data -> adminStaffData.mainPhone?.let {
                // remove drops only the first entry equal to the main phone, undoing the append in
                // toAdminStaffData. For example, [A, B, M] with main phone M becomes [A, B], and
                // if M is absent the list is left as it was.
                data.remove(it)
            } }) ?: listOf(),
        siteContacts = adminStaffData.siteContacts,
        roles = adminStaffData.roles.map { roleMapper.toRole(it) },
        tags = adminStaffData.tags.map { tagMapper.toTag(it) },
        accessRight = adminStaffData.accessRights?.map { accessRightMapper.toAccessRight(it) },
        pictureId = adminStaffData.pictureId,
        pictureUrl = if (adminStaffData.pictureUrl.isEmpty()) "" else preferencesRepository.accessToken + adminStaffData.pictureUrl,
    )

    /**
     * The number list is mapped with nulls dropped, but the main phone is not removed from it.
     * Input built by toBaseInfo therefore sends the main phone both in phoneNumbers and in
     * mainPhone.
     */
    fun toBaseInfoDto(adminStaffBaseInfo: AdminStaffBaseInfo) =
        AdminStaffBaseInfoData(
            lastName = adminStaffBaseInfo.lastName,
            pictureId = adminStaffBaseInfo.pictureId,
            firstName = adminStaffBaseInfo.firstName,
            email = adminStaffBaseInfo.email,
            password = adminStaffBaseInfo.password,
            function = adminStaffBaseInfo.jobFunction,
            name = adminStaffBaseInfo.displayName,
            phoneNumbers = adminStaffBaseInfo.phoneNumbers.mapNotNull { phoneNumbersMapper.toPhoneNumberData(it) }.toList(),
            mainPhone = phoneNumbersMapper.toPhoneNumberData(adminStaffBaseInfo.mainPhone),
        )

    /**
     * Null email, function and display name become empty strings here.
     */
    fun toBaseInfo(adminStaff: AdminStaff) = AdminStaffBaseInfo(
        lastName = adminStaff.lastName,
        pictureId = adminStaff.pictureId,
        firstName = adminStaff.firstName,
        email = adminStaff.email ?: "",
        password = adminStaff.password,
        jobFunction = adminStaff.function ?: "",
        displayName = adminStaff.name ?: "",
        phoneNumbers = adminStaff.phoneNumbers.toMutableList().also { data ->
            adminStaff.mainPhone?.let {
                // The main phone joins a copy of the list, so the base info holds every number.
                data.add(it)
            }
        },
        mainPhone = adminStaff.mainPhone,
    )

    /**
     * Only realTimeLocalization and canEscort are carried.
     */
    fun toSettingsDto(adminStaffSettings: AdminStaffSettings) =
        AdminStaffSettingsData(
            realTimeLocalization= adminStaffSettings.realTimeLocalization,
            canEscort = adminStaffSettings.canEscort,
        )

    /**
     * Reads back the same two fields that toSettingsDto sends.
     */
    fun toSettings(adminStaff: AdminStaff) = AdminStaffSettings(
        realTimeLocalization = adminStaff.realTimeLocalization,
        canEscort = adminStaff.canEscort,
    )
}
