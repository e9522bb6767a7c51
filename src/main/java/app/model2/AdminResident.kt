/*
 * Serializable resident record holding name parts, room, four alarm and escort flags, groups,
 * phones, tags, smartwatches, access rights and picture. Every field has a default, so a resident
 * can be built with no arguments. Only roomName, mainPhone and accessRight may hold null.
 */
package app.model2

import java.io.Serializable

data class AdminResident(
    val id: Int = -1,
    val name: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val roomName: String? = null,
    val serviceCall: Boolean = false,
    val tamperAlarm: Boolean = false,
    val limitedEscort: Boolean = false,
    val realTimeLocalization: Boolean = false,
    val groups: List<Group> = listOf(),
    val groupIds: List<Int> = listOf(),
    val mainPhone: PhoneNumber? = null,
    val phoneNumbers: List<PhoneNumber> = listOf(),
    val mainTagId: Int = -1,
    val tags: List<Tag> = listOf(),
    val smartwatches: List<Smartwatch> = listOf(),
    val accessRight: List<AccessRight>? = null,
    val pictureId: Int = -1,
    val pictureUrl: String = "",
    val roomLocationId: Int = -1
): Serializable {
    /**
     * Each is-prefixed property returns its matching constructor flag unchanged.
     */
    val isServiceCall: Boolean get() = serviceCall
    val isTamperAlarm: Boolean get() = tamperAlarm
    val isLimitedEscort: Boolean get() = limitedEscort
    val isRealTimeLocalization: Boolean get() = realTimeLocalization
}
