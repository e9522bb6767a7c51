/*
 * Converts stored model records (contactable details, residents, visitors, site referents, staff
 * and login data) into the app.model2 display objects, and converts site referents and status
 * modes back into records. Every picture segment goes through localizeName, which prefixes it with
 * the PreferenceStore accessToken. Phone lists, groups, roles and labels are handed to the
 * injected mappers. Status codes go through resolveStaffStatus one way and toStatusRecord the
 * other. Because the store is read on each call, results follow its current values, and Koin must
 * be started before any injected property is first used, since inject() resolves lazily.
 */
package app.mapper

import android.content.Context
import app.model.ContactableDataDetails as ContactableDetail
import app.model.LocatedResidentDataDetails as LocatedContactableDetail
import app.model.PersonData
import app.model.ResidentData
import app.model.RoleData
import app.model.SiteReferent as SiteReferentEntity
import app.model.Staff as StaffEntity
import app.model.StaffLoginData
import app.model.StaffStatusData
import app.model.VisitorData
import app.model2.Contact
import app.model2.CustomerDetail
import app.model2.Label
import app.model2.Mode
import app.model2.Person
import app.model2.PhoneNumber
import app.model2.Resident
import app.model2.ResidentContact
import app.model2.Role
import app.model2.RoleType
import app.model2.SiteReferent
import app.model2.SiteReferentBase
import app.model2.Staff
import app.model2.StaffContact
import app.model2.StaffLogin
import app.model2.Visitor
import app.model2.VisitorContact
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The mapper keeps no state of its own. Each method reads its input together with the injected
 * store and resource lookups and returns a new object.
 */
class StaffDataMapper : KoinComponent {

    private val context: Context by inject()
    private val currentStaffStore: PreferenceStore by inject()
    private val contactMapper: GroupMapper by inject()
    private val staffMemberMapper: RoleMapper by inject()
    private val callMapper: LabelMapper by inject()
    private val resourceProvider: LocalStorageRepository by inject()
    private val personRepository: PhoneNumberMapper by inject()

    // Prefixes the picture segment; missing, empty or system pictures give an empty string.
    private fun localizeName(pictureLastSegment: String?): String {
        // The prefix is read and joined before the checks, but rawName is returned only when the
        // segment is non-null, non-empty and free of "System". For example, "a.png" becomes
        // accessToken + "a.png".
        val prefix = currentStaffStore.accessToken
        val rawName = prefix + pictureLastSegment

        if (pictureLastSegment == null) {
            return ""
        }

        if (pictureLastSegment.isEmpty()) {
            return ""
        }

        // The match is case-sensitive, so a segment such as "system.png" is still prefixed and
        // returned.
        if (pictureLastSegment.contains("System", ignoreCase = false)) {
            return ""
        }

        return rawName
    }

    fun toStaffDetail(data: ContactableDetail): StaffContact {
        val contactable = data.contactableData
        val phoneNumbers = personRepository.toPhoneNumbers(contactable.phoneNumbers)

        // This fallback RoleData is used when no role carries currentRoleId, including when
        // data.roles is empty, so staffMemberType is never null.
        val currentRole = RoleData(-1, "No role", false, 2902)
        val staffMember = data.roles.find { it.roleId == contactable.currentRoleId } ?: currentRole
        val staffMemberType = staffMemberMapper.toRole(staffMember)

        val id = contactable.contactableId
        val name = contactable.displayName
        // Only this method passes isOnPhone. toScreenState uses the default false, so it can never
        // produce ModeD.
        val statusName = resolveStaffStatus(contactable.status, contactable.contactableId, contactable.isOnPhone)
        // This is null when no phone carries mainPhoneId. Unlike the other mappers, it does
        // not fall back to the first number.
        val phoneNumber = phoneNumbers?.find { it.id == contactable.mainPhoneId }
        val url = localizeName(contactable.picture)
        val function = contactable.function
        // groups holds the mapped phone list, or an empty list when toPhoneNumbers returns null.
        val groups = phoneNumbers ?: emptyList()

        val detail = contactable.sessionPhoneNumber
        // A session number of "" or "0" means there is no session phone. Any other value, such as
        // "1234", becomes a PhoneNumber with id 0, visibility 22070 and the localized session
        // label.
        val internalPhone = if (detail == "" || detail == "0")
            null
        else {
            PhoneNumber(0, detail ?: "null", context.getString(R.string.TRANSLATION_NEWAPP_PHONE_SESSION), 22070)
        }

        // Groups are sorted by displayName before mapping, while the roles below keep their input
        // order.
        val contactViewList = data.groups
            .sortedBy { it.displayName }
            .map { contactMapper.toGroup(it) }

        val staffViewList = data.roles
            .map { staffMemberMapper.toRole(it) }

        return StaffContact(
            function = function,
            status = statusName,
            role = staffMemberType,
            groups = contactViewList,
            roles = staffViewList,
            sessionPhone = internalPhone,
            id = id,
            name = name,
            pictureUrl = url,
            phoneNumbers = groups,
            preferredPhoneNumber = phoneNumber
        )
    }

    /**
     * Builds the list-screen model and chooses the concrete subclass from contactable.type.
     * Labels, the phone list and the preferred phone are worked out once and shared by every
     * branch.
     */
    fun toScreenState(data: ContactableDetail): SiteReferentBase {
        val contactable = data.contactableData

        val labelList = mutableListOf<Label>()
        // How the leading labels are built depends on phone visibility. With phones [22071, 22071]
        // there is one label, from getLocalValue(22071). With [22071, 22070] that label is
        // followed by the type label. With no 22071 phone there is only the type label.
        val privatePhoneExists = contactable.phoneNumbers.any { it.visibility == 22071 }

        if (privatePhoneExists) {
            val labelType = Label(0, resourceProvider.getLocalValue(22071), null)
            labelList.add(labelType)
            
            val publicPhoneExists = contactable.phoneNumbers.any { it.visibility != 22071 }
            if (publicPhoneExists) {
                val typeName = resourceProvider.getLocalValue(contactable.type)
                val labelType = Label(0, typeName, null)
                labelList.add(labelType)
            }
        } else {
            val typeName = resourceProvider.getLocalValue(contactable.type)
            val labelType = Label(0, typeName, null)
            labelList.add(labelType)
        }

        // Labels mapped from data.labels always come after the one or two leading labels.
        data.labels.forEach {
            val label = callMapper.toLabel(it)
            labelList.add(label)
        }

        val numbers = personRepository.toPhoneNumbers(contactable.phoneNumbers)
        // Every branch below falls back to the first number when no phone matches mainPhoneId, and
        // to null when the mapper returned null.
        val phoneNumber = numbers?.find { it.id == contactable.mainPhoneId }

        // Unlike toStaffDetail, the groups here are not sorted.
        val contactGroups = data.groups
            .map { contactMapper.toGroup(it) }

        // For example, type 2823 gives a StaffContact and 2824 gives a VisitorContact. Any code
        // other than 2822, 2823 or 2824 falls to a plain Contact.
        val response = when (contactable.type) {
            2822 -> {
                ResidentContact(
                    groups = contactGroups,

                    id = contactable.contactableId,
                    name = contactable.displayName,
                    pictureUrl = localizeName(contactable.picture),
                    phoneNumbers = numbers ?: emptyList(),
                    preferredPhoneNumber = phoneNumber ?: numbers?.firstOrNull(),
                    labels = labelList,
                )
            }

            2823 -> {
                // The status is resolved without isOnPhone, so this StaffContact never shows
                // ModeD.
                StaffContact(
                    function = contactable.function,
                    status = resolveStaffStatus(contactable.status, contactable.contactableId),
                    // The role type is resolved from the matching role's type, -1 when none matches.
                    role = Role(
                        roleId = contactable.currentRoleId,
                        type = RoleMapper.toRoleType(
                            data.roles.find { it.roleId == contactable.currentRoleId }?.type ?: -1
                        ),
                        displayName = resourceProvider.getLocalValue(contactable.currentRoleId),
                        useGroups = true
                    ),
                    groups = contactGroups,
                    roles = data.roles.map { staffMemberMapper.toRole(it) },
                    sessionPhone = if (contactable.sessionPhoneNumber == "" || contactable.sessionPhoneNumber == "0") {
                        null
                    } else {
                        // Compared with toStaffDetail, this session phone uses id -1 and the fixed
                        // label "Session" rather than the localized one.
                        PhoneNumber(
                            -1,
                            contactable.sessionPhoneNumber ?: "null",
                            "Session",
                            22070
                        )
                    },

                    id = contactable.contactableId,
                    name = contactable.displayName,
                    pictureUrl = localizeName(contactable.picture),
                    phoneNumbers = numbers ?: emptyList(),
                    preferredPhoneNumber = phoneNumber ?: numbers?.firstOrNull(),
                    labels = labelList
                )
            }
            
            2824 -> {
                VisitorContact(
                    id = contactable.contactableId,
                    name = contactable.displayName,
                    pictureUrl = localizeName(contactable.picture),
                    phoneNumbers = numbers ?: emptyList(),
                    preferredPhoneNumber = phoneNumber ?: numbers?.firstOrNull(),
                    labels = labelList,
                )
            }
            
            else -> {
                // The fallback Contact carries labels but no groups.
                Contact(
                    id = contactable.contactableId,
                    name = contactable.displayName,
                    pictureUrl = localizeName(contactable.picture),
                    phoneNumbers = numbers ?: emptyList(),
                    preferredPhoneNumber = phoneNumber ?: numbers?.firstOrNull(),
                    labels = labelList,
                )
            }
        }

        return response
    }

    /**
     * Resident data becomes a CustomerDetail. Groups are sorted by displayName, the phone list is
     * always empty, and defaultPhoneNumber is copied unchanged.
     */
    fun toLocatedPatient(data: LocatedContactableDetail): CustomerDetail {
        val contactable = data.residentData

        val contactGroups = data.groups
            .sortedBy { it.displayName }
            .map { contactMapper.toGroup(it) }

        val localizedName = localizeName(contactable.personPictureUrl)

        return CustomerDetail(
            id = contactable.personId,
            name = contactable.personName,
            pictureUrl = localizedName,
            groups = contactGroups,
            address = contactable.address,
            locationName = contactable.locationName,
            latitude = contactable.latitude,
            longitude = contactable.longitude,
            phoneNumbers = emptyList(),
            defaultPhoneNumber = contactable.defaultPhoneNumber
        )
    }

    /**
     * Every field is copied as is, except the picture, which goes through localizeName.
     */
    fun toPersonInfo(personData: PersonData): Person {
        val localizedName = localizeName(personData.picture)

        return Person(
            id = personData.id,
            displayName = personData.displayName,
            type = personData.type,
            picture = localizedName,
        )
    }

    /**
     * The room and name fields are copied directly, and only the picture is localized.
     */
    fun toProfileDetail(data: ResidentData): Resident {
        val picture = localizeName(data.pictureUrl)

        return Resident(
            personId = data.id,
            personName = data.displayName,
            firstName = data.firstName,
            lastName = data.lastName,
            roomName = data.roomName,
            personPictureUrl = picture,
            roomLocationId = data.roomLocationId,
        )
    }

    /**
     * The preferred phone is the one whose id is mainPhoneId, otherwise the first phone, otherwise
     * null.
     */
    fun toSiteReferent(data: SiteReferentEntity): SiteReferent {
        val phoneNumbers = personRepository.toPhoneNumbers(data.phoneNumbers)
        val mainPhone = phoneNumbers?.find { it.id == data.mainPhoneId }
        val url = localizeName(data.picture)

        return SiteReferent(
            email = data.email,
            responsibilities = data.siteContacts,
            id = data.id,
            name = data.displayName,
            pictureUrl = url,
            phoneNumbers = phoneNumbers ?: emptyList(),
            preferredPhoneNumber = mainPhone ?: phoneNumbers?.firstOrNull()
        )
    }

    /**
     * Only id and siteContacts are set, so the email, name, picture and phones held by
     * siteReferent are not part of the returned record.
     */
    fun toSiteReferentRecord(siteReferent: SiteReferent): SiteReferentEntity {
        return SiteReferentEntity(
            id = siteReferent.id,
            siteContacts = siteReferent.responsibilities
        )
    }

    /**
     * The picture is localized, so a segment containing "System" yields an empty URL.
     */
    fun toCallerInfo(data: StaffEntity): Staff {
        val pictureLastSegment = data.picture
        val picture = localizeName(pictureLastSegment)

        return Staff(
            personId = data.id,
            personName = data.displayName,
            personPictureUrl = picture,
        )
    }

    /**
     * Builds the login model. Every role is marked as without telephony, and the selected groups
     * and phones are left null.
     */
    fun toStaffList(staffData: StaffLoginData): StaffLogin {

        // Roles keep their input order, which matters because the first role is the fallback for
        // currentRole.
        val staffList = staffData.roles
            .map {
                Role(
                    roleId = it.roleId,
                    type = RoleMapper.toRoleType(it.type),
                    displayName = it.displayName,
                    useGroups = it.isUseGroups,
                    useTelephony = false
                )
            }

        val id = staffData.id
        val name = staffData.displayName
        // currentRole is the role matching currentRoleId, else the first role, else a placeholder
        // with id -1 and type Owner. For example, with roles [5, 7] and currentRoleId 9 the result
        // is role 5.
        val currentRole = if (staffList.isNotEmpty()) {
            staffList.find { it.roleId == staffData.currentRoleId }
                ?: staffList[0]
        } else {
            Role(-1, RoleType.Owner, "", false, false)
        }
        val function = staffData.function
        val isLogged = staffData.isLogged
        val isInvisible = staffData.isInvisible
        // The two flags are checked independently. A login holding both a Manager and a Guest role
        // has isSmart and isPartner both true.
        val isSmart = staffList.any { it.type is RoleType.Manager || it.type is RoleType.Member }
        val isPartner = staffList.any { it.type is RoleType.Guest }

        // The roles are copied into a new mutable list rather than passing staffList itself.
        return StaffLogin(
            id = id,
            name = name,
            roles = staffList.toMutableList(),
            currentRole = currentRole,
            function = function,
            isLogged = isLogged,
            isInvisible = isInvisible,
            isSmart = isSmart,
            isPartner = isPartner,
        )
    }

    /**
     * Turns a status code into a Mode. Any code not listed maps to ModeG (2247).
     */
    fun resolveStaffStatus(
        intStatus: Int,
        staffId: Int,
        isOnPhone: Boolean = false
    ): Mode {
        // Being on the phone (ModeD) overrides every status except 2244.
        if (isOnPhone && intStatus != 2244) {
            return Mode.ModeD()
        }

        // Example: status 2241 with isOnPhone false gives ModeB, and 2244 gives ModeC even when
        // isOnPhone is true.
        return when (intStatus) {
            2241 -> {
                Mode.ModeB()
            }

            2242 -> {
                Mode.ModeE()
            }

            // For 2243, the result depends on who is asking. ModeF is returned only when staffId
            // equals the store's loginAttempts value, and any other staffId gets ModeG.
            2243 -> {
                val connectedUser = currentStaffStore.loginAttempts
                if (connectedUser == staffId) {
                    Mode.ModeF()
                } else {
                    Mode.ModeG()
                }
            }

            2244 -> {
                Mode.ModeC()
            }

            else -> {
                Mode.ModeG()
            }
        }
    }

    /**
     * The reverse of resolveStaffStatus for the listed modes. Every other Mode, including ModeD (on
     * the phone), is stored as 2247, so converting back does not restore it.
     */
    fun toStatusRecord(staffStatus: Mode, incall: List<String>?): StaffStatusData {
        // incall is passed through unchanged in every branch. A 2243 status read for a staffId
        // other than loginAttempts comes back as ModeG, so it is written back as 2247.
        return when (staffStatus) {
            is Mode.ModeB ->
                StaffStatusData(
                    status = 2241,
                    incall = incall
                )

            is Mode.ModeC ->
                StaffStatusData(
                    status = 2244,
                    incall = incall
                )

            is Mode.ModeG ->
                StaffStatusData(
                    status = 2247,
                    incall = incall
                )

            is Mode.ModeE ->
                StaffStatusData(
                    status = 2242,
                    incall = incall
                )

            is Mode.ModeF ->
                StaffStatusData(
                    status = 2243,
                    incall = incall
                )

            else -> StaffStatusData(
                status = 2247,
                incall = incall
            )
        }
    }

    /**
     * Only the id, name and localized picture are carried into the Visitor.
     */
    fun toContactSummary(data: VisitorData): Visitor {
        val pictureLastSegment = data.pictureUrl
        val picture = localizeName(pictureLastSegment)

        return Visitor(
            id = data.id,
            name = data.displayName,
            pictureUrl = picture,
        )
    }
}
