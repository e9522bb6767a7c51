package app.model

import tc.c_2

/**
 * RoomNumber alone is nullable, so a null from the source is kept rather than defaulted; numeric
 * ids default to -1.
 */
data class ActuatorData(
    @c_2("Id") val id: Int = -1,
    @c_2("DisplayName") val name:String = "",
    @c_2("GroupIds") val groupIds: List<Int> = listOf(),
    @c_2("MainTagId") val mainTagId: Int = -1,
    @c_2("Description") val description: String = "",
    @c_2("RoomLocationId") val roomLocationId: Int = -1,
    @c_2("RoomNumber") val roomNumber: String? = "",
    @c_2("Picture") val pictureUrl: String = "",
)
