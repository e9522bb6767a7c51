package actuator

import app.model2.AccessRight
import app.model2.Label
import app.model2.PhoneNumber
import app.model2.Tag

/**
 * Every field has a default, so an instance can be built from any subset of values; numeric ids
 * default to -1 and lists to empty.
 */
data class AdminActuator(
    val id: Int = -1,
    val tags: List<Tag> = listOf(),
    val accessRights: List<AccessRight> = listOf(),
    val isArchived: Boolean = false,
    val baseLocationId: Int = -1,
    val currentRoleId: Int = -1,
    val name: String = "",
    val firstName: String = "",
    val groupIds: List<Int> = listOf(),
    val labels: List<Label> = listOf(),
    val lastName: String = "",
    val locationId: Int = -1,
    val mainPhoneId: Int = -1,
    val mainTagId: Int = -1,
    val phoneNumbers: List<PhoneNumber> = listOf(),
    val pictureId: Int = -1,
    val isRealTimeLocation: Boolean = false,
    val status: Int = -1,
    val type: Int = 2826,

    val mainPhoneNumber: PhoneNumber? = null,
    val roomLocationId: Int = -1,
    val description: String = "",
    val roomNumber: String = "",
    val pictureUrl: String? = null,
    val tagUsage: Int = -1,
    // Set by the screens while the actuator is edited: the chosen state, the picture file and
    // the room picked among the available locations.
    val state: Int = -1,
    val pictureUri: String = "",
    val customLocationId: Int = -1
)
